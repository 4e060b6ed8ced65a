/*
 * Shows the network-unavailable alert on the UI thread, with message and title read from the
 * fragment's string resources.
 */
package com.dorronex.quiz.fragments;

import com.galrano.grs.R;

/* for running on UI thread */

class NetworkErrorRunnable implements Runnable {
	final NetworkErrorThread thread;
	NetworkErrorRunnable(NetworkErrorThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.task.fragment.showAlert(thread.task.fragment.getResources().getString(R.string.network_not_available), 
						thread.task.fragment.getResources().getString(R.string.network));

	}

}
