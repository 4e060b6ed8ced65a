/*
 * Handles taps on MoreMenu's list by position, in the order of MoreMenu.OPTIONS: profile, test
 * history, then save and exit.
 */
package com.galrano.grs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
	final MoreMenu moreMenu;

	MoreMenuItemClickListener(MoreMenu moreMenu) {
		this.moreMenu = moreMenu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			moreMenu.startActivity(new Intent(moreMenu, Logout.class));
		} else if (position == 1) {
			Intent history = new Intent(moreMenu, HistoryActivity.class);
			// HistoryActivity receives the screen's type lowercased; for example, "PRACTICE"
			// becomes "practice".
			history.putExtra("history_type", moreMenu.screen.toLowerCase());
			moreMenu.startActivity(history);
		} else {
			// Any position past 1 is Save and Exit: the caller gets the test id back with
			// RESULT_OK, and the menu closes.
			Intent result = new Intent();
			result.putExtra("CURRENT_TEST_ID", moreMenu.testId);
			moreMenu.setResult(Activity.RESULT_OK, result);
			moreMenu.finish();
		}
	}
}
