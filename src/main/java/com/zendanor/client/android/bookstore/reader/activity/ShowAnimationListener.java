/*
 * When the observed animation ends, makes the reader's web view visible and runs
 * DismissProgressTask on the UI thread to rebuild the options menu.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimationListener extends AnimatorListenerAdapter {

	final EpubReaderFragment outer;

	ShowAnimationListener(EpubReaderFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The view is shown before the menu refresh is queued.
		outer.webView.setVisibility(View.VISIBLE);
		outer.readerActivity.runOnUiThread(new DismissProgressTask(this));
		super.onAnimationEnd(animation);
	}
}
