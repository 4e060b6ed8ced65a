/*
 * Holds the catalogs_extras content URI and builds item URIs under it.
 */
package com.zendanor.client.android.bsa.provider;

import android.net.Uri;

public class CatalogsExtrasUris {
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.galrano.grs.android.bsa/catalogs_extras");
	
	/**
	 * The provider's query reads the appended segment as a book_id, not as a row id.
	 */
	public static Uri buildItemUri(String rowId) {
	    return Uri.parse("content://com.galrano.grs.android.bsa/catalogs_extras/" + rowId);
	}

}
