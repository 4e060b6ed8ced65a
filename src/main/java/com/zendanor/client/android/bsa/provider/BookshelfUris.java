/*
 * Holds the bookshelf table's content URI and builds single-item URIs under it.
 */
package com.zendanor.client.android.bsa.provider;

import android.net.Uri;

public class BookshelfUris implements BookColumns {
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.galrano.grs.android.bsa/bookshelf");

	/**
	 * A rowId containing "limit", such as "limit10", makes the provider's query return at most 10
	 * rows instead of matching _id.
	 */
	public static Uri buildItemUri(String rowId) {
	    return Uri.parse("content://com.galrano.grs.android.bsa/bookshelf/" + rowId);
	}

}
