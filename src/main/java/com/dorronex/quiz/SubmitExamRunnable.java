package com.dorronex.quiz;

/**
 * Starts SubmitTestTask on the UI thread, where its progress dialog can show.
 */
class SubmitExamRunnable implements Runnable {
	final TestActivity activity;

	SubmitExamRunnable(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new SubmitTestTask(activity, activity.userId, activity.productId, activity.testId,
				activity.testPhase).execute();
	}
}
