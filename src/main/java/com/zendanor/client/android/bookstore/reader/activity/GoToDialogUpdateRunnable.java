/*
 * Lets onCountFinished in the go-to dialog pass updateDialog to runOnUiThread, so the dialog
 * refresh runs on the UI thread.
 */
package com.zendanor.client.android.bookstore.reader.activity;

class GoToDialogUpdateRunnable implements Runnable {
	final HorizontalGoToDialog dialog;

	GoToDialogUpdateRunnable(HorizontalGoToDialog goToDialog) {
		dialog = goToDialog;
	}

	@Override
	public void run() {
		dialog.updateDialog();
	}
}
