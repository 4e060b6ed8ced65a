/*
 * Posted to the UI thread when a submit finds no network. It shows the network-unavailable OK
 * dialog.
 */
package com.dorronex.quiz;

import com.galrano.grs.R;

class SubmitTestNetworkErrorRunnable implements Runnable {

	final SubmitTestTask task;
	SubmitTestNetworkErrorRunnable(SubmitTestTask task){
		this.task=task;
	}
	@Override
	public void run() {
		task.activity.showOkDialog(task.activity.getResources().getString(
				R.string.network_not_available), task.activity.getResources().getString(
				R.string.network));
	}

}
