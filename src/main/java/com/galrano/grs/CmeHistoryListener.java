/*
 * Click handler that starts HistoryActivity from HomePage, with the extra history_type set to cme.
 */
package com.galrano.grs;

import android.content.Intent;
import android.view.View;

class CmeHistoryListener implements View.OnClickListener {
	final HomePage homePage;

	CmeHistoryListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(homePage,
				HistoryActivity.class);
		i.putExtra("history_type", "cme");
		homePage.startActivity(i);

	}
}
