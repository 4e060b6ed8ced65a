package com.dorronex.quiz.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorronex.quiz.PracticeHome;

/**
 * Reopens a practice test that is not submitted yet, at its last visited question.
 */
class ResumePracticeListener implements View.OnClickListener {
	final Activity activity;
	final String testId;

	ResumePracticeListener(Activity activity, String testId) {
		this.activity = activity;
		this.testId = testId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PracticeHome.class);
		intent.putExtra("practiceFrom", "LIST");
		intent.putExtra("CURRENT_TEST_ID", testId);
		activity.startActivity(intent);
	}
}
