package com.zendanor.model;

import java.io.Serializable;

/**
 * Serializable holder for one Label, which stays null until setLabel is called.
 */
public class PageRef implements Serializable {
	protected Label label;

	/**
	 * Sets the value of the label property.
	 * 
	 */
	public void setLabel(Label value) {
		this.label = value;
	}

}
