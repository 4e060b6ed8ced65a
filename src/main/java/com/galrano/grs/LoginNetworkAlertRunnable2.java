package com.galrano.grs;

/**
 * Posted to the UI thread from doInBackground to show the network-unavailable alert.
 */
class LoginNetworkAlertRunnable2 implements Runnable {
	final LoginTask loginTask;

	LoginNetworkAlertRunnable2(final LoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void run() {
		loginTask.loginActivity.showAlert( loginTask.loginActivity.getResources().getString(
				R.string.network_not_available), loginTask.loginActivity
				.getResources().getString(R.string.network));
	}

}
