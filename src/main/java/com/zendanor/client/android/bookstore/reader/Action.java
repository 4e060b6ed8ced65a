/*
 * Declares a one-method callback; implementers put the work to run in execute().
 */
package com.zendanor.client.android.bookstore.reader;

public interface Action {
	public void execute();
}
