package com.galrano.grs;

/**
 * Posted to the UI thread to show QuestionDetailsTask's network-unavailable alert.
 */
class LoginNetworkAlertTask implements Runnable {
	final QuestionDetailsTask loginTask;

	LoginNetworkAlertTask(final QuestionDetailsTask loginTask2) {
		this.loginTask = loginTask2;
	}

	@Override
	public void run() {
		loginTask.login.showAlert(loginTask.login.getResources().getString(
				R.string.network_not_available), loginTask.login
				.getResources().getString(R.string.network));
	}

}
