/*
 * Opens HistoryActivity from the training home with history_type "cme", so the history screen is
 * asked for CME results.
 */
package com.galrano.grs;

import android.content.Intent;
import android.view.View;

class CmeHistoryClickListener implements View.OnClickListener {
	final TrainingHomePAge trainingHome;

	CmeHistoryClickListener(TrainingHomePAge trainingHome) {
		this.trainingHome = trainingHome;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(trainingHome, HistoryActivity.class);
		i.putExtra("history_type", "cme");
		trainingHome.startActivity(i);
	}
}
