package com.zendanor.client.android.bsa.database.model;

/**
 * What the download queue needs of a book: its id.
 */
public interface BookItem {

	public String getBookId();

}
