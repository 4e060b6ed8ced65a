/*
 * Dialog button handler that closes the dialog and then starts the quiz TestActivity from
 * HomePage.
 */
package com.galrano.grs;

import android.content.DialogInterface;
import android.content.Intent;

class TestOpenListener implements DialogInterface.OnClickListener {
	final HomePage homePage;

	TestOpenListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
		Intent intent = new Intent(homePage,
				com.dorronex.quiz.TestActivity.class);
		homePage.startActivity(intent);

	}
}
