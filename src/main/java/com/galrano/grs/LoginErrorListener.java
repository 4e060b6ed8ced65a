/*
 * Dialog button handler for the Login screen: it calls Login.dismissDialog, then dismisses the
 * clicked dialog itself.
 */
package com.galrano.grs;

import android.content.DialogInterface;

class LoginErrorListener implements DialogInterface.OnClickListener {
	final Login loginScreen;

	LoginErrorListener(Login loginScreen) {
		this.loginScreen = loginScreen;
	}

	@Override
	public void onClick(DialogInterface di, int i) {
		loginScreen.dismissDialog();
		di.dismiss();
	}
}
