/*
 * When the observed fade-out ends, hides the reader's web view, loads the next chapter and then
 * starts the animator given at construction.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class FadeOutListener extends AnimatorListenerAdapter {

	final EpubReaderFragment outer;

	private final ObjectAnimator animator;

	FadeOutListener(EpubReaderFragment outer, ObjectAnimator animator) {
		this.outer = outer;
		this.animator = animator;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The view is hidden before the chapter load, and the follow-up animator starts only after
		// both steps.
		outer.webView.setVisibility(View.INVISIBLE);
		outer.loadNextChapter();
		animator.start();
	}
}
