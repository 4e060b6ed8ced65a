package com.galrano.grs;

/**
 * Posted to the UI thread from performLogin to show LoginTask2's network-unavailable alert and
 * reset the login form.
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
		loginTask.login.usernameField.setText("");
		loginTask.login.passwordField.setText("");
		loginTask.login.usernameField.setHint("MemberHub Username");
		loginTask.login.passwordField.setHint("Password");
		loginTask.login.memberRadio.setChecked(true);
		loginTask.login.nonMemberRadio.setChecked(false);
	}

}
