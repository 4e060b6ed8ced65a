/*
 * Handles clicks on the Logout screen's button by opening the logout confirmation dialog instead
 * of logging out directly.
 */
package com.galrano.grs;

import android.view.View;

class LogoutButtonListener implements View.OnClickListener {
	final Logout logoutActivity;
	LogoutButtonListener(final Logout logout){
		this.logoutActivity = logout;
	}

	@Override
	public void onClick(View v) {
		this.logoutActivity.showConfirmDialog("Are you sure you want to logout","GRS9 Message");
	}
}
