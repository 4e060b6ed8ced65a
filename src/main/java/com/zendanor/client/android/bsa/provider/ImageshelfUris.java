/*
 * Builds imageshelf URIs whose first path segment carries a prefix that the provider strips to
 * choose its query.
 */
package com.zendanor.client.android.bsa.provider;

import android.net.Uri;

public class ImageshelfUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.galrano.grs.android.bsa/imageshelf");
	
	/**
	 * A query on "book" plus the id matches that book_id, groups rows by chap_id and orders them
	 * by _id ascending.
	 */
	public static Uri buildBookUri(String id) {
	    return Uri.parse("content://com.galrano.grs.android.bsa/imageshelf/book" + id);
	}
	
	/**
	 * The chapter goes in the prefixed segment and the book second, so image3/42 matches chap_id 3
	 * of book_id 42.
	 */
	public static Uri buildImageUri(String bookId,String chapId) {
	    return Uri.parse("content://com.galrano.grs.android.bsa/imageshelf/image" + chapId + "/" + bookId);
	}

}
