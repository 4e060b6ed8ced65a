/*
 * Behaves the same as LoopAnimationListener: when the observed animation ends, it starts the
 * animator given at construction, and the start callback only delegates. Giving it the animator it
 * observes makes it restart that animator on each end.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class LoopAnimationListener2 extends AnimatorListenerAdapter {

	final EpubReaderFragment outer;

	private final ObjectAnimator animator;

	LoopAnimationListener2(EpubReaderFragment outer, ObjectAnimator animator) {
		this.outer = outer;
		this.animator = animator;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The next animator starts before the base class handles the end.
		animator.start();
		super.onAnimationEnd(animation);
	}
}
