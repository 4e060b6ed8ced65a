package com.dorronex.quiz;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.galrano.grs.Logout;
import com.galrano.grs.MoreMenu;
import com.galrano.grs.R;

/**
 * action invoked on selection of one of the icons in the action bar.
 * 
 *
 */
class PracticeMoreButtonListener implements View.OnClickListener {
	final PracticeHome activity;
	PracticeMoreButtonListener(PracticeHome activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Normal-size screens open full activities, while other sizes get a popup menu.
		if ((activity.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			// The tag holds a string resource id, compared as a boxed Integer. With neither id
			// set, nothing happens.
			if (activity.moreButton.getTag().equals(R.string.action_profile)) {
				Intent profileIntent = new Intent(activity, Logout.class);
				activity.startActivity(profileIntent);
			} else if (activity.moreButton.getTag().equals(R.string.action_more)) {
				Intent moreActivity = new Intent(activity, MoreMenu.class);
				moreActivity.putExtra("CURRENT_TEST_ID", activity.testId);
				moreActivity.putExtra("SCREEN", "PRACTICE");
				// Request code 1 identifies the result coming back from MoreMenu.
				activity.startActivityForResult(moreActivity, 1);
			}
		} else {
			activity.showPopupMenu(v, activity.moreButton.getTag());
		}
	}
}
