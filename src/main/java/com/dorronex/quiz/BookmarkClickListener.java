package com.dorronex.quiz;

import android.util.Log;
import android.view.View;

import com.galrano.grs.R;
import com.dorronex.quiz.db.BookmarkDao;

/**
 * on click of the bookmark icon, this toggles the bookmark of the question id in the bookmark table
 * and updates the icon
 *
 */
class BookmarkClickListener implements View.OnClickListener {
	final PracticeHome activity;
	BookmarkClickListener(PracticeHome activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Log.d("test log", "user id " + activity.userId + " test id " + activity.testId
				+ "qn id " + activity.questionId);
		BookmarkDao bk = new BookmarkDao(activity.context);
		// The state is read back from the table after toggling, so the icon matches what was
		// stored. The two calls take their ids in different orders: user, question, test, then
		// test, question, user.
		bk.toggleBookmark(activity.userId, activity.questionId, activity.testId);
		boolean isBookmarked = bk.isBookmarked(activity.testId, activity.questionId, activity.userId);
		Log.d("isbookmarked inside onclick", isBookmarked + "");
		if (isBookmarked) {
			activity.bookmarkButton.setImageResource(R.drawable.icon_bookmark_selected);
		} else {
			activity.bookmarkButton.setImageResource(R.drawable.icon_bookmark);
		}
	}

}
