/*
 * Posts the server message alert to the UI thread, or does nothing when the fragment has no
 * activity.
 */
package com.dorronex.quiz.fragments;

import android.app.Activity;

class MessageThread extends Thread {
	final TestResultsTask task;
	
	MessageThread(TestResultsTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		Activity activity = task.fragment.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new MessageRunnable(this));
	}

}
