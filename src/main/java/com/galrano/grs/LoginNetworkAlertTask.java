package com.galrano.grs;

/**
 * Posted to the UI thread to show LoginTask2's network-unavailable alert.
 */
class LoginNetworkAlertTask implements Runnable {
	final LoginTask2 loginTask;

	LoginNetworkAlertTask(final LoginTask2 loginTask2) {
		this.loginTask = loginTask2;
	}

	@Override
	public void run() {
		loginTask.login.showAlert(loginTask.login.getResources().getString(
				R.string.network_not_available), loginTask.login
				.getResources().getString(R.string.network));
	}

}
