package com.dorronex.quiz;

import android.view.View;

import com.dorronex.quiz.db.BookmarkDao;

/**
 * Toggles the bookmark of the exam's current question and shows the stored state.
 */
class ExamBookmarkClickListener implements View.OnClickListener {
	final TestActivity activity;

	ExamBookmarkClickListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.questionId == null) {
			return;
		}
		BookmarkDao bookmarks = new BookmarkDao(activity);
		bookmarks.toggleBookmark(activity.userId, activity.questionId, activity.testId);
		activity.showBookmark(bookmarks.isBookmarked(activity.testId, activity.questionId, activity.userId));
	}
}
