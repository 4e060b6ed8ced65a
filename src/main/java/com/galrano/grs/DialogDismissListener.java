package com.galrano.grs;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final HomePage homePage;

	DialogDismissListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
