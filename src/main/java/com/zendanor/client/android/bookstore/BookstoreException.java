/*
 * Checked exception with only a message, declared by the repository's request and encode methods.
 */
package com.zendanor.client.android.bookstore;

public class BookstoreException extends Exception {
	
	public BookstoreException(String message) {
		super(message);
	}

}
