package com.zendanor.model;

import java.io.Serializable;

/**
 * Serializable author, title and publisher. Each stays null until its setter runs.
 */
public class Metadata implements Serializable {
	protected String author;
	protected String title;
	protected String publisher;

	/**
	 * Sets the value of the author property.
	 * 
	 */
	public void setAuthor(String value) {
		this.author = value;
	}

	/**
	 * Sets the value of the title property.
	 * 
	 */
	public void setTitle(String value) {
		this.title = value;
	}

	/**
	 * Sets the value of the publisher property.
	 * 
	 */
	public void setPublisher(String value) {
		this.publisher = value;
	}
}
