package com.galrano.grs;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final TrainingHomePAge trainingHome;

	CancelDialogListener(TrainingHomePAge trainingHome) {
		this.trainingHome = trainingHome;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
