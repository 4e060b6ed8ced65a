package com.zendanor.client.android.bookstore.reader.activity;

/**
 * Runs updateDialog. onCountFinished posts it so that the page-mode refresh happens on the UI
 * thread.
 */
class GoToDialogUpdateRunnable implements Runnable {
	final GoToDialog2 dialog;

	GoToDialogUpdateRunnable(GoToDialog2 goToDialog) {
		dialog = goToDialog;
	}

	@Override
	public void run() {
		dialog.updateDialog();
	}
}
