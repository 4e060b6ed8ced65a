/*
 * Holds one list selection for BookmarkActivity: a flag, the row position, the row's data and its
 * list view. set fills all four at once and returns the same object, so calls can be chained.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.widget.ListView;

class BookmarkSelection {

	/**
	 * Boxed, but the constructor sets it to false and set takes a primitive, so isSelected never
	 * returns null.
	 */
	Boolean selected;

	final BookmarkActivity activity;

	int position;

	Object data;

	ListView listview;

	BookmarkSelection(BookmarkActivity activity) {
		this.activity = activity;
		selected = false;
		// -1 means no row has been chosen yet.
		position = -1;
	}

	BookmarkSelection set(boolean selected, Object data, ListView listview,
			int position) {
		this.selected = selected;
		this.data = data;
		this.listview = listview;
		this.position = position;
		return this;
	}

	public Boolean isSelected() {
		return selected;
	}

	public Object getData() {
		return data;
	}
}
