package com.galrano.grs;

import android.content.DialogInterface;

/**
 * The "No" answer of the logout dialog only closes it.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final TrainingHomePAge trainingHome;

	DismissDialogListener(TrainingHomePAge trainingHome) {
		this.trainingHome = trainingHome;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
