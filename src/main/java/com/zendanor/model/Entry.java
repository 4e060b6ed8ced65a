package com.zendanor.model;

import java.io.Serializable;

public class Entry implements Serializable {
	protected String id;
	protected Label label;

	/**
	 * Gets the text of the label property.
	 * 
	 */
	public String getLabelText() {
		// A null label yields null text instead of a NullPointerException.
		return label != null ? label.getText() : null;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Sets the value of the label property.
	 * 
	 */
	public void setLabel(Label value) {
		this.label = value;
	}
}
