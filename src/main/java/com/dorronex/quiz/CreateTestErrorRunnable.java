/*
 * Runs on the UI thread after a create-test request throws. It shows one of two message dialogs,
 * chosen by whether the activity reports a network at the moment it runs.
 */
package com.dorronex.quiz;

import com.galrano.grs.R;

class CreateTestErrorRunnable implements Runnable {

	final CreateTestTask task;

	CreateTestErrorRunnable(CreateTestTask task) {
		this.task = task;
	}

	@Override
	public void run() {

		if (!task.activity.isNetworkAvailable()) {
			task.activity.showMessageDialog(task.activity.getResources().getString(
					R.string.network_not_available), task.activity.getResources().getString(R.string.network));
		} else {
			task.activity.showMessageDialog(task.activity.getResources().getString(
					R.string.server_error), task.activity.getResources().getString(R.string.server_not_available));
		}
	}

}
