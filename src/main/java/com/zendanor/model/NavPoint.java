package com.zendanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavPoint implements Serializable{
	protected String name;
	protected String description;
	protected List steps;
	/**
	 * For a NavPoint to serialize, detail and every element of steps and resources must also be
	 * Serializable.
	 */
	protected LocalizedText detail;
	protected List resources;

	/**
	 * Gets the value of the name property.
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the value of the detail property.
	 * 
	 */
	public LocalizedText getDetail() {
		return detail;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	public void setDetail(LocalizedText value) {
		this.detail = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the steps property.
	 * 
	 */
	public List getSteps() {
		// Steps and resources are created on first access, so their getters never return null.
		// Name, description and detail can still be null.
		if (steps == null) {
			steps = new ArrayList();
		}
		return this.steps;
	}

	/**
	 * Gets the value of the resources property.
	 * 
	 */
	public List getResources() {
		if (resources == null) {
			resources = new ArrayList();
		}
		return this.resources;
	}
}
