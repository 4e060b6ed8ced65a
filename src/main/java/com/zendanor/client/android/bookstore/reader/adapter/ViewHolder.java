/*
 * Caches one note row's child views and the position last bound to it; NoteAdapter stores it as
 * the row's tag.
 */
package com.zendanor.client.android.bookstore.reader.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder 
{
	TextView titleView;
	TextView contentView;
	TextView dateView;
	RelativeLayout backgroundView;
	CheckBox checkBox;
	int position;
}
