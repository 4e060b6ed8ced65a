/*
 * When the observed animation starts, loads the previous chapter, sets readerSettings to true and
 * runs DismissTask on the UI thread to rebuild the options menu. The end callback only delegates.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PreviousChapterAnimationListener extends AnimatorListenerAdapter {

	final EpubReaderFragment outer;

	PreviousChapterAnimationListener(EpubReaderFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// The chapter load begins before the flag is set and before the menu refresh is queued.
		outer.loadPreviousChapter();
		outer.readerSettings = true;
		outer.readerActivity.runOnUiThread(new DismissTask(this));
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
	}
}
