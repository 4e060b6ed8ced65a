/*
 * Records one page with an id, href, media type, title, label, description, source and a position
 * index. The fields are package-private, so classes in this package can read id, href and source
 * directly, since those have no getters.
 */
package com.zendanor.epub.model;

import java.io.Serializable;

public class PageEntry implements Serializable {
	String id;
	String href;
	String mediaType;
	String title;
	String label;
	String description;
	String source;
	/**
	 * Stays 0 until setIndex is called.
	 */
	int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getLabel() {
		return label;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getDescription() {
		return description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
