/*
 * Asks the training home to show its logout confirmation dialog whenever the bound view is
 * clicked.
 */
package com.galrano.grs;

import android.view.View;

class LogoutPromptClickListener implements View.OnClickListener {
	final TrainingHomePAge trainingHome;

	LogoutPromptClickListener(TrainingHomePAge trainingHome) {
		this.trainingHome = trainingHome;
	}

	@Override
	public void onClick(View v) {
		trainingHome.showConfirmDialog("Are you sure you want to logout", "GRS9 Message");
	}
}
