/*
 * Handles "Yes" in the training home's logout dialog by clearing the saved login and the book
 * selections, then replacing the task with Login.
 */
package com.galrano.grs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The "Yes" answer clears the login flag and starts Login in a fresh task.
 */
class TrainingLogoutConfirmListener implements DialogInterface.OnClickListener {
	final TrainingHomePAge trainingHome;

	TrainingLogoutConfirmListener(TrainingHomePAge trainingHome) {
		this.trainingHome = trainingHome;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPreferences preferences = trainingHome.getSharedPreferences("AGS", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("login", false);
		// commit writes synchronously, so the flag is already false when Login starts.
		edit.commit();

		trainingHome.bookstoreSession.deleteAllSelections();

		Intent i = new Intent(trainingHome, Login.class);
		// NEW_TASK together with CLEAR_TASK removes every activity of the old task, so Back from
		// Login cannot return to the signed-in screens.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		trainingHome.startActivity(i);
		trainingHome.finish();
	}
}
