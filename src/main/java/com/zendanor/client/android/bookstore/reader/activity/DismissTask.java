package com.zendanor.client.android.bookstore.reader.activity;

/**
 * Posted by PreviousChapterAnimationListener after the previous chapter starts loading.
 */
class DismissTask implements Runnable {

	final PreviousChapterAnimationListener outer;

	DismissTask(PreviousChapterAnimationListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(outer.outer.readerActivity);
	}
}
