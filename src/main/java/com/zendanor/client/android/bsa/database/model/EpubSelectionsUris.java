/*
 * Builds the content URIs for stored epub selections: a book's URI under the epubSelections root,
 * with the selection-type and opf URIs each nested under it.
 */
package com.zendanor.client.android.bsa.database.model;

import android.net.Uri;

public class EpubSelectionsUris {
	public static final Uri contentUri =  Uri.parse("content://com.galrano.grs.android.bsa/epubSelections");
	
	public static Uri bookUri(String bookId) {
		// Uri.parse is static, so calling it through contentUri only parses the joined string;
		// bookId goes in as given.
		return contentUri.parse(contentUri.toString()+"/bookId/"+bookId);
	}
 
	public static Uri selectionTypeUri(String bookId, int type) {
		// Nested under bookUri; "42" with type 3 ends in /bookId/42/selectionType/3.
		return contentUri.parse(bookUri(bookId).toString() 
				+ "/selectionType/" + type);
	}
	
	public static Uri opfUri(String bookId, String opfId) {
		return contentUri.parse(bookUri(bookId).toString()+"/opfId/"+opfId);
	}
}
