/*
 * Holds the package's manifest items and references, and creates each list the first time it is
 * read. Both lookups scan the items in order and return the href of the first item with a given
 * media type, or null.
 */
package com.zendanor.epub.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Manifest implements Serializable {
	private String id;

	private List items;

	private List references;

	public List getItems() {
		if (items == null)
			items = new ArrayList();
		return items;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List getReferences() {
		if (references == null)
			references = new ArrayList();
		return references;
	}

	/**
	 * Calls equalsIgnoreCase on each item's media type, so every item scanned needs one set.
	 * getIndexHref compares from the literal instead, so it passes over items whose type is null.
	 */
	public String getNcxHref() {
		if (items != null && !items.isEmpty()) {
			Iterator iter = items.iterator();
			for (; iter.hasNext();) {
				ManifestItem mItem = (ManifestItem) iter.next();
				if (mItem.getMediaType().equalsIgnoreCase("application/x-dtbncx+xml"))
					return mItem.getHref();
			}
		}
		return null;
	}

	public String getIndexHref() {
		if (items != null && !items.isEmpty()) {
			Iterator iter = items.iterator();
			for (; iter.hasNext();) {
				ManifestItem mItem = (ManifestItem) iter.next();
				if ("application/x-ipcncx+xml".equalsIgnoreCase(mItem.getMediaType())) {
					return mItem.getHref();
				}
			}
		}

		return null;
	}
}
