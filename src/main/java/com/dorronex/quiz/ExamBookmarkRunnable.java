package com.dorronex.quiz;

/**
 * Shows the bookmark state of the question the exam page just loaded, on the UI thread.
 */
class ExamBookmarkRunnable implements Runnable {
	final TestActivity activity;
	final boolean bookmarked;

	ExamBookmarkRunnable(TestActivity activity, boolean bookmarked) {
		this.activity = activity;
		this.bookmarked = bookmarked;
	}

	@Override
	public void run() {
		activity.showBookmark(bookmarked);
	}
}
