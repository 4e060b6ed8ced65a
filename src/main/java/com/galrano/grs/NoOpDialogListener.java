package com.galrano.grs;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final HistoryActivity historyActivity;

	NoOpDialogListener(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
