/*
 * Holds a book's title, creator and language, which are written through setters and not read back
 * here.
 */
package com.zendanor.epub.model;

import java.io.Serializable;

public class BookInfo implements Serializable {
	private String title;

	private String creator;

	private String language;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
