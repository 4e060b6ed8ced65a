package com.dorronex.quiz;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galrano.grs.HistoryActivity;
import com.galrano.grs.Logout;

/**
 * The items of the practice popup, in MoreMenu.OPTIONS order: the profile, the practice
 * history, and save and exit.
 */
class PracticeMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final PracticeHome activity;

	PracticeMenuItemListener(PracticeHome activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == 0) {
			activity.startActivity(new Intent(activity, Logout.class));
		} else if (item.getItemId() == 1) {
			Intent history = new Intent(activity, HistoryActivity.class);
			history.putExtra("history_type", "practice");
			activity.startActivity(history);
		} else {
			activity.finish();
		}
		return true;
	}
}
