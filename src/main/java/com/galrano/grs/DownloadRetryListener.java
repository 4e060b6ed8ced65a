/*
 * Dialog button handler that closes the dialog and runs a new BookCopyTask, repeating the whole
 * version check, copy and reader launch.
 */
package com.galrano.grs;

import android.content.DialogInterface;

class DownloadRetryListener implements DialogInterface.OnClickListener {
	final HomePage homePage;

	DownloadRetryListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new BookCopyTask(homePage).execute();

	}
}
