/*
 * Describes one manifest entry, whose attributes are filled through setters. Equality and hashing
 * depend on the id alone. getHrefForSpineItem links a spine item to this entry's content path by
 * matching ids.
 */
package com.zendanor.epub.model;

import com.zendanor.util.logging.AppLog;

import java.io.Serializable;

public class ManifestItem implements Serializable {
	private String id;

	private String href;

	private String mediaType;

	private String properties;

	private String fallback;

	private String language;

	public String getId() {
		return id;
	}

	/**
	 * Returns this item's href when the ids match and null otherwise. This item's id must be
	 * non-null, since equals is called on it.
	 */
	public String getHrefForSpineItem(SpineItem spineItem) {
		String href = null;
		if (id.equals(spineItem.getId())) {
			AppLog.log(getClass(), "Href returned is" + this.href);
			href = this.href;
		}
		return href;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public void setFallback(String fallback) {
		this.fallback = fallback;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Items are equal when both ids are null or when the ids are equal. For any other kind of
	 * object this falls back to Object.equals, which tests identity.
	 */
	public boolean equals(Object o) {
		boolean val = false;
		if (o instanceof ManifestItem) {
			ManifestItem item = (ManifestItem) o;
			val = id == null ? item.id == null : id.equals(item.id);
		}
		else
			val = super.equals(o);
		return val;
	}

	/**
	 * Agrees with equals when the id is set. An item with a null id throws NullPointerException
	 * here, so its id must be set before the item goes into a hash set or map.
	 */
	public int hashCode() {
		return id.hashCode();
	}
}
