package com.zendanor.model;

import java.io.Serializable;

/**
 * Serializable key and value pair. Only value has a getter in this class.
 */
public class LocalizedText implements Serializable {
	protected String key;
	protected String value;

	/**
	 * Gets the value of the value property.
	 * 
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the key property.
	 * 
	 */
	public void setKey(String value) {
		this.key = value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
