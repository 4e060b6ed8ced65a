/*
 * When the observed animation ends, starts the chained animator and then hides the web view.
 * Unlike FadeOutListener, it loads no chapter and starts the next animator before hiding.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class HideAnimationListener extends AnimatorListenerAdapter {

	final EpubReaderFragment outer;

	private final ObjectAnimator animator;

	HideAnimationListener(EpubReaderFragment outer, ObjectAnimator animator) {
		this.outer = outer;
		this.animator = animator;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The chained animator starts before the view is hidden.
		animator.start();
		outer.webView.setVisibility(View.INVISIBLE);
		super.onAnimationEnd(animation);
	}
}
