package com.zendanor.client.android.bookstore.reader.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Cached row views, kept as the tag of row and checkbox.
 */
class BookmarkViewHolder {

	/** The title. */
	TextView title;	
	
	/** The date. */
	TextView date;
	/** The checkbox. */
	CheckBox checkbox;
	
	/** The position. */
	int position;
}
