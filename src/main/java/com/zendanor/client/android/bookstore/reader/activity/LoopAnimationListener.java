/*
 * Chains animations: when the observed animation ends, it starts the animator given at
 * construction. The start callback only delegates to the base class. If the given animator is the
 * one being observed, each end starts it again, which gives a loop.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class LoopAnimationListener extends AnimatorListenerAdapter {

	final EpubReaderFragment outer;

	private final ObjectAnimator animator;

	LoopAnimationListener(EpubReaderFragment outer, ObjectAnimator animator) {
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
