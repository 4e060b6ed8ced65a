package com.dorronex.quiz;

import android.os.AsyncTask;

import com.dorronex.quiz.db.TestTypeDao;

/**
 * Creates the practice test chosen on the page: a PRACTICE row with the selected topics and the
 * question count, not yet submitted. Practice tests are made on the device; the server learns of
 * one when it is submitted (SubmitPracticeTestTask).
 */
class CreatePracticeTestTask extends AsyncTask<Void, Void, String> {
	final PracticeHome practiceHome;
	private String userId;
	private String productCode;
	private String testName;
	private String questionCount;

	CreatePracticeTestTask(PracticeHome practiceHome, String userId, String productCode, String testName,
			String questionCount) {
		this.practiceHome = practiceHome;
		this.userId = userId;
		this.productCode = productCode;
		this.testName = testName;
		this.questionCount = questionCount;
	}

	@Override
	protected String doInBackground(Void... params) {
		String testId = "P" + userId + "_" + System.currentTimeMillis();
		new TestTypeDao(practiceHome.context).insertTest(testId, testName, "PRACTICE", userId, "NO",
				practiceHome.selectedTopics, questionCount);
		// The next test starts from a fresh topic selection.
		practiceHome.selectedTopics = "";
		return testId;
	}

	@Override
	protected void onPostExecute(String testId) {
		practiceHome.testId = testId;
		practiceHome.intentTestId = testId;
		// The action bar now shows the bookmark icon and the "more" menu.
		practiceHome.invalidateOptionsMenu();
	}
}
