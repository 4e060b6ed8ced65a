/*
 * Holds the spine's list of spine items together with lists of anchors and bookmarks, each created
 * the first time it is read. The id, toc and page-progression fields have only getters here.
 */
package com.zendanor.epub.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Spine implements Serializable {
	private String id;

	private String toc;

	private String pageProgression;

	private List items;

	private List anchors;

	private List bookmarks;

	/**
	 * Finds an item by the index value it stores, not by its position in the list. The first item
	 * whose index equals currentIndex is returned, and null means none matched. Every item checked
	 * needs a non-null index, or intValue throws.
	 */
	public SpineItem getSpineItem(int currentIndex) {
		SpineItem sItem = null;
		for (int i = 0; i < getItems().size(); i++) {
			if (((SpineItem) items.get(i)).getIndex().intValue() == currentIndex) {
				sItem = (SpineItem) items.get(i);
				break;
			}
		}
		return sItem;
	}

	public List getAnchors() {
		if (anchors == null)
			anchors = new ArrayList();
		return anchors;
	}

	public List getBookmarks() {
		if (bookmarks == null)
			bookmarks = new ArrayList();
		return bookmarks;
	}

	public String getId() {
		return id;
	}

	public String getToc() {
		return toc;
	}

	public String getPageProgression() {
		return pageProgression;
	}

	public List getItems() {
		if (items == null)
			items = new ArrayList();
		return items;
	}
}
