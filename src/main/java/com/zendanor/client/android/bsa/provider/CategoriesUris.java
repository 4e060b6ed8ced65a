package com.zendanor.client.android.bsa.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class CategoriesUris implements BaseColumns {
	/**
	 * The top level URI of the categories table.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.galrano.grs.android.bsa/categories");

}
