/*
 * Represents one spine entry with an id, a linear flag, properties, a label and an index, and
 * compares and hashes it by id.
 */
package com.zendanor.epub.model;

import com.zendanor.util.logging.AppLog;

import java.io.Serializable;

public class SpineItem implements Serializable {
	private String id;

	private String linear;

	private String properties;
	private String label;
	/**
	 * Boxed, so it can stay null. Spine.getSpineItem unboxes it when searching.
	 */
	private Integer index;

	public String getId() {
		return id;
	}

	public void setIndex(Integer index) {
		AppLog.log(getClass(), "Inedx set is " + index);
		this.index = index;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLinear() {
		return linear;
	}

	public void setLinear(String linear) {
		this.linear = linear;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getIndex() {
		return index;
	}

	/**
	 * Spine items are equal when their ids match. This item's id must be non-null; a null id on
	 * the other item simply gives false. Any other object falls back to an identity check.
	 */
	public boolean equals(Object o) {
		boolean val = false;
		if (o instanceof SpineItem) {
			SpineItem item = (SpineItem) o;
			String itemid = item.id;
			val = (id.equals(itemid));
		}
		else
			val = super.equals(o);
		return val;
	}

	/**
	 * Needs a non-null id, the same as equals.
	 */
	public int hashCode() {
		return id.hashCode();
	}
}
