package com.zendanor.client.android.bookstore.reader.activity;

/**
 * Posted by ShowAnimationListener2 after the previous chapter starts loading.
 */
class DismissTask implements Runnable {

	final ShowAnimationListener2 outer;

	DismissTask(ShowAnimationListener2 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(outer.outer.readerActivity);
	}
}
