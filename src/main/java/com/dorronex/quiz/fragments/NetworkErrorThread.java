/*
 * Posts the network error alert to the UI thread when the task finds no network; skipped when the
 * fragment has no activity.
 */
package com.dorronex.quiz.fragments;

import android.app.Activity;

class NetworkErrorThread extends Thread {
	final TestResultsTask task;

	NetworkErrorThread(TestResultsTask task) {
		super();
		this.task = task;
	}

	/* for running on UI thread */
	@Override
	public void run() {
		Activity activity = task.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new NetworkErrorRunnable(this));
		}

	}

}
