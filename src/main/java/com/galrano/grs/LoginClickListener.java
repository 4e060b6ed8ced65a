package com.galrano.grs;

import android.view.View;

/**
 * The sign-in button: sends the user name, password and member status (member or nonmember)
 * through LoginTask.
 */
class LoginClickListener implements View.OnClickListener {
	final Login login;

	LoginClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		String memberStatus = login.memberRadio.isChecked() ? "member" : "nonmember";
		new LoginTask(login, login.usernameField.getText().toString(),
				login.passwordField.getText().toString(), memberStatus).execute();
	}
}
