/*
 * Click handler that opens the TrainingHomePAge screen from HomePage, whichever view was clicked.
 */
package com.galrano.grs;

import android.content.Intent;
import android.view.View;

class TrainingOpenListener implements View.OnClickListener {
	final HomePage homePage;

	TrainingOpenListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent2 = new Intent(homePage,
				TrainingHomePAge.class);
		homePage.startActivity(intent2);

	}
}
