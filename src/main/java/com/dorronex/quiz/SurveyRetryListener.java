package com.dorronex.quiz;

import android.content.DialogInterface;

class SurveyRetryListener implements DialogInterface.OnClickListener {
	final TestActivity activity;

	SurveyRetryListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new SurveyLoadTask(activity, activity.userId, activity.productId, activity.testId, "SUR").execute();
	}
}
