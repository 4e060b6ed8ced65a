/*
 * Handles Yes in the home page's logout dialog. It clears the login flag that Login checks at
 * start, deletes the bookstore selections and opens Login, then finishes the home page.
 */
package com.galrano.grs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class HomeLogoutConfirmListener implements DialogInterface.OnClickListener {
	final HomePage homePage;

	HomeLogoutConfirmListener(HomePage homePage) {
		this.homePage =homePage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPreferences preferences = homePage.getSharedPreferences(
				"AGS", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("login", false);
		edit.commit();

		homePage.bookstoreHelper.deleteAllSelections();

		Intent i = new Intent(homePage,
				Login.class);
		// NEW_TASK with CLEAR_TASK drops the back stack, so back from Login cannot return to the
		// signed-in screens.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		homePage.startActivity(i);
		homePage.finish();

	}
}
