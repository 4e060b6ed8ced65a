package com.galrano.grs;

/**
 * Posted to the UI thread to show the network-unavailable alert when no response arrived.
 */
class LoginNetworkAlertRunnable3 implements Runnable {
	final LoginTask loginTask;

	LoginNetworkAlertRunnable3(final LoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void run() {
		loginTask.loginActivity.showAlert(loginTask.loginActivity.getResources().getString(
				R.string.network_not_available), loginTask.loginActivity
				.getResources().getString(R.string.network));
	}

}
