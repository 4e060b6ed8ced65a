/*
 * Click handler for the training home's user icon; it picks the Logout screen or the popup from
 * the configuration that TrainingHomePAge holds.
 */
package com.galrano.grs;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

/**
 * The user icon: normal-size screens open Logout, other sizes the user popup.
 */
class LogoutButtonClickListener implements View.OnClickListener {
	final TrainingHomePAge trainingHome;

	LogoutButtonClickListener(TrainingHomePAge trainingHome) {
		this.trainingHome = trainingHome;
	}

	@Override
	public void onClick(View v) {
		// The mask keeps only the size bits of screenLayout, so a normal-size screen matches
		// whatever other layout flags are set.
		if ((trainingHome.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			trainingHome.startActivity(new Intent(trainingHome, Logout.class));
		} else {
			trainingHome.showPopup(v);
		}
	}
}
