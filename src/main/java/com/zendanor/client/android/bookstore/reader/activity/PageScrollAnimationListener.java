/*
 * When the observed animation starts, runs PageScrollTask on the UI thread, so the web view
 * scrolls as the animation begins. The end callback only delegates.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PageScrollAnimationListener extends AnimatorListenerAdapter {

	final EpubReaderFragment outer;

	PageScrollAnimationListener(EpubReaderFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise.
		outer.readerActivity.runOnUiThread(new PageScrollTask(this));
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
	}
}
