package com.galrano.grs;

/**
 * Posted to the UI thread from doInBackground to show the network-unavailable alert and reset the
 * login form.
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
		loginTask.loginActivity.usernameField.setText("");
		loginTask.loginActivity.passwordField.setText("");
		loginTask.loginActivity.usernameField.setHint("LearningHub Username");
		loginTask.loginActivity.passwordField.setHint("Password");
		loginTask.loginActivity.memberRadio.setChecked(true);
		loginTask.loginActivity.nonMemberRadio.setChecked(false);
	}

}
