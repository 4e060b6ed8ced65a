/*
 * Posted to the UI thread when create-test finds no network. It closes the survey dialog first,
 * then shows the network-unavailable OK dialog.
 */
package com.dorronex.quiz;

import com.galrano.grs.R;

class CreateTestNetworkErrorRunnable implements Runnable {

	final CreateTestTask task;

	CreateTestNetworkErrorRunnable(CreateTestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.dismissSurveyDialog();
		task.activity.showOkDialog(task.activity.getResources().getString(
				R.string.network_not_available), task.activity.getResources().getString(
				R.string.network));
	}

}
