/*
 * Holds a media reference's title, value, type, language and source, all set through setters;
 * title, value and type have getters, and source is also a public field.
 */
package com.zendanor.bookstore.ncx;

public class MediaPath {
	private String title;
	private String value;
	private String type;
	public Source source;
	private String lang;

	public String getValue() {
		return value;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getType() {
		return type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
