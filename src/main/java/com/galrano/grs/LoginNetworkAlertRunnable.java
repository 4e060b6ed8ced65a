package com.galrano.grs;

/**
 * Posted to the UI thread to show LoginTask2's network-unavailable alert.
 */
class LoginNetworkAlertRunnable implements Runnable {
	final LoginTask2 loginTask2;

	LoginNetworkAlertRunnable(final LoginTask2 loginTask2) {
		this.loginTask2 = loginTask2;
	}

	@Override
	public void run() {
		loginTask2.login.showAlert(loginTask2.login.getResources().getString(
				R.string.network_not_available), loginTask2.login
				.getResources().getString(R.string.network));
	}

}
