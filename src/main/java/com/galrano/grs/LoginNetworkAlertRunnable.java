package com.galrano.grs;

/**
 * Posted to the UI thread to show QuestionDetailsTask's network-unavailable alert.
 */
class LoginNetworkAlertRunnable implements Runnable {
	final QuestionDetailsTask loginTask2;

	LoginNetworkAlertRunnable(final QuestionDetailsTask loginTask2) {
		this.loginTask2 = loginTask2;
	}

	@Override
	public void run() {
		loginTask2.login.showAlert(loginTask2.login.getResources().getString(
				R.string.network_not_available), loginTask2.login
				.getResources().getString(R.string.network));
	}

}
