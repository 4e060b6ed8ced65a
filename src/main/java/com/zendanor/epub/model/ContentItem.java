/*
 * Stores an item's id, href, media type and title, all set once in the constructor; only the title
 * has a getter.
 */
package com.zendanor.epub.model;

import java.io.Serializable;

public class ContentItem implements Serializable {
	protected String id;
	protected String href;
	protected String mediaType;
	protected String title;

	public ContentItem(String id, String href, String mediaType, String title) {
		this.id = id;
		this.href = href;
		this.mediaType = mediaType;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
