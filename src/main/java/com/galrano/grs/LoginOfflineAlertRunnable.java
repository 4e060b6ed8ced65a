/*
 * LoginTask posts this from its worker thread when no network is found; it shows the same
 * network-unavailable alert on the login activity's UI thread.
 */
package com.galrano.grs;

class LoginOfflineAlertRunnable implements Runnable {
	final LoginTask loginTask;

	LoginOfflineAlertRunnable(final LoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void run() {
		loginTask.loginActivity.showAlert( loginTask.loginActivity.getResources().getString(
				R.string.network_not_available), loginTask.loginActivity
				.getResources().getString(R.string.network));
	}

}
