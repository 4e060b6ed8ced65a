package com.galrano.grs;

import android.content.Intent;
import android.view.View;

import com.dorronex.quiz.TestActivity;

/**
 * Opens the exam screen, which creates the PRE test or, once PRE is submitted, the CME test on
 * the server; without a network only the network message shows.
 */
class StartTestClickListener implements View.OnClickListener {
	final TrainingHomePAge trainingHome;

	StartTestClickListener(TrainingHomePAge trainingHome) {
		this.trainingHome = trainingHome;
	}

	@Override
	public void onClick(View v) {
		if (trainingHome.isNetworkAvailable()) {
			trainingHome.startActivity(new Intent(trainingHome, TestActivity.class));
		} else {
			trainingHome.showMessageDialog(trainingHome.getResources().getString(R.string.network_not_available),
					trainingHome.getResources().getString(R.string.network));
		}
	}
}
