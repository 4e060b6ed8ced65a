/*
 * LoginTask posts this to the UI thread when the login reply is missing or is not valid JSON; it
 * shows the network-unavailable alert on the login activity.
 */
package com.galrano.grs;

class LoginFailedAlertRunnable implements Runnable {
	final LoginTask loginTask;

	LoginFailedAlertRunnable(final LoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void run() {
		loginTask.loginActivity.showAlert(loginTask.loginActivity.getResources().getString(
				R.string.network_not_available), loginTask.loginActivity
				.getResources().getString(R.string.network));
	}

}
