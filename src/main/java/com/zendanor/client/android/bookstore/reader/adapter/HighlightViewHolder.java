package com.zendanor.client.android.bookstore.reader.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views, kept as the tag of both the row and its checkbox.
 */
class HighlightViewHolder {

	/** The title. */
	TextView title;	
	
	/** The image. */
	ImageView image;
	
	/** The date. */
	TextView date;
	
	/** The chapter. */
	TextView chapter;
	
	/** The checkbox. */
	CheckBox checkbox;
	
	/** The position. */
	int position;
}
