/*
 * Handles the No button of the Logout screen's confirmation. It only dismisses the dialog and
 * leaves the login state unchanged.
 */
package com.galrano.grs;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	final Logout logoutActivity;
	LogoutCancelListener( final Logout logout ){
		this.logoutActivity = logout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
