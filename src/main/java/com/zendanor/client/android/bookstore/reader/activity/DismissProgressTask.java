/*
 * Asks the reader activity to rebuild its options menu. ShowAnimationListener runs it on the UI
 * thread after its animation ends.
 */
package com.zendanor.client.android.bookstore.reader.activity;

class DismissProgressTask implements Runnable {

	final ShowAnimationListener outer;

	DismissProgressTask(ShowAnimationListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(outer.outer.readerActivity);
	}
}
