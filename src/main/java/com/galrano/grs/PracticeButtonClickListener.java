package com.galrano.grs;

import android.content.Intent;
import android.view.View;

import com.dorronex.quiz.PracticeHome;

/**
 * Opens the practice screen for choosing topics and starting a new practice test.
 */
class PracticeButtonClickListener implements View.OnClickListener {
	final TrainingHomePAge trainingHome;

	PracticeButtonClickListener(TrainingHomePAge trainingHome) {
		this.trainingHome = trainingHome;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(trainingHome, PracticeHome.class);
		intent.putExtra("practiceFrom", "TRAINING");
		trainingHome.startActivity(intent);
	}
}
