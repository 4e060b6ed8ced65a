/*
 * Click handler on HomePage that chooses by screen size. Normal-size screens open the Logout
 * activity, while small, large and xlarge layouts pass the clicked view to HomePage.showPopup.
 */
package com.galrano.grs;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

class LogoutOrMenuListener implements View.OnClickListener {
	final HomePage homePage;

	LogoutOrMenuListener(HomePage homePage) {
		this.homePage= homePage;
	}

	@Override
	public void onClick(View v) {

		if ((homePage.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			Intent intent = new Intent(homePage, Logout.class);
			homePage.startActivity(intent);
		} else {
			homePage.showPopup(v);
		}
	}
}
