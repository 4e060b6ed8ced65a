/*
 * Click handler that asks HomePage to show a confirmation dialog with a logout question and the
 * title GRS9 Message.
 */
package com.galrano.grs;

import android.view.View;

class LogoutPromptListener implements View.OnClickListener {
	final HomePage homePage;

	LogoutPromptListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onClick(View v) {
		homePage.showConfirmDialog("Are you sure you want to logout","GRS9 Message");
	}
}
