package com.zendanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every object reachable from a Course, including list elements, must be Serializable for it to
 * serialize.
 */
public class Course implements Serializable {
	protected ItemList items;
	protected PageRef page;
	protected List sections;
	protected Sequence entries;
	protected String title;

	/**
	 * Gets the value of the items property.
	 * 
	 */
	public ItemList getItems() {
		return items;
	}

	/**
	 * Sets the value of the page property.
	 * 
	 */
	public void setPage(PageRef page) {
		this.page = page;
	}

	/**
	 * Sets the value of the items property.
	 * 
	 */
	public void setItems(ItemList value) {
		this.items = value;
	}

	/**
	 * Sets the value of the entries property.
	 * 
	 */
	public void setEntries(Sequence value) {
		this.entries = value;
	}

	/**
	 * Sets the value of the title property.
	 * 
	 */
	public void setTitle(String value) {
		this.title = value;
	}

	/**
	 * Gets the value of the sections property.
	 * 
	 */
	public List getSections() {
		// Created on first call, so getSections never returns null. Items and entries get no such
		// default and may be null.
		if (sections == null) {
			sections = new ArrayList();
		}
		return this.sections;
	}

	/**
	 * Gets the value of the entries property.
	 * 
	 */
	public Sequence getEntries() {
		return entries;
	}
	
}
