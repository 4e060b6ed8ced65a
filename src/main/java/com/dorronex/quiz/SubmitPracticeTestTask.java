package com.dorronex.quiz;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorronex.quiz.db.BookmarkDao;
import com.dorronex.quiz.db.TestSubmitDao;
import com.dorronex.quiz.db.TestTypeDao;
import com.galrano.grs.R;
import com.galrano.grs.ShowResultActivity;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;
import com.zendanor.client.android.bookstore.json.JsonObject;
import com.zendanor.client.android.bookstore.json.JsonParser;

/**
 * The practice counterpart of SubmitTestTask: scores the test from the stored answers, keeps the
 * score and percentage on its row and posts the answers to the server as SubmitTestTask does,
 * with create_test 1 since the server has not seen the test yet. Once the server takes it the
 * test is marked submitted and the result screen opens; otherwise the page is told it failed.
 * It is started from the page's bridge thread, so all dialogs wait for onPostExecute.
 */
class SubmitPracticeTestTask extends AsyncTask<Void, Void, BookstoreException> {
	final PracticeHome practiceHome;
	private String userId;
	private String productCode;
	String testId, testType;
	String response;
	boolean offline;

	SubmitPracticeTestTask(PracticeHome practiceHome, String userId, String productCode, String testId,
			String testType) {
		this.practiceHome = practiceHome;
		this.userId = userId;
		this.productCode = productCode;
		this.testId = testId;
		this.testType = testType;
	}

	@Override
	protected BookstoreException doInBackground(Void... params) {
		TestTypeDao database = new TestTypeDao(practiceHome.context);
		if (!database.getSubmitStatus(userId, testId).equals("NO")) {
			return null;
		}
		TestSubmitDao sdb = new TestSubmitDao(practiceHome.context);
		int countVal = sdb.countYesAnswers(userId, testId);
		int totalq = Integer.parseInt(database.getTotalQuestions(userId, testId));
		int resultPercentage = (int) Math.round((double) countVal / totalq * 100.0);
		database.updateCorrectAnswers(userId, testId, Integer.toString(countVal));
		database.updateResult(userId, testId, Integer.toString(resultPercentage));
		if (!practiceHome.isNetworkAvailable()) {
			offline = true;
			return null;
		}
		StringBuilder result = new StringBuilder("<result><score currentScore=\"" + countVal
				+ "\" TotalScore=\"" + totalq + "\"><TestName>" + TextUtils.htmlEncode(database.getTestName(userId, testId))
				+ "</TestName><TestID>" + testId + "</TestID></score><questions>");
		BookmarkDao bookmarks = new BookmarkDao(practiceHome.context);
		Cursor cursor = sdb.getSubmissions(userId, testId);
		while (cursor.moveToNext()) {
			String qid = cursor.getString(cursor.getColumnIndex("questioin_id"));
			result.append("<question id=\"" + qid + "\" selectedAnswer=\""
					+ cursor.getString(cursor.getColumnIndex("option_id")) + "\" correctAnswer=\""
					+ cursor.getString(cursor.getColumnIndex("correct_answer_id")) + "\" bookmarked=\""
					+ (bookmarks.hasBookmark(userId, testId, qid) ? "YES" : "NO") + "\"></question>");
		}
		cursor.close();
		result.append("</questions></result>");
		try {
			response = BookStoreSyncManager.getInstance(practiceHome.getApplicationContext())
					.submitTestResult(userId, productCode, testType, "1", result.toString());
		} catch (BookstoreException e) {
			e.printStackTrace();
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(BookstoreException exception) {
		if (response != null) {
			JsonObject responseObj = JsonParser.parse(response).getJsonObject("response");
			if (responseObj.getInt("success") == 1) {
				new TestTypeDao(practiceHome.context).updateStatus(testId, userId, testType, "YES");
				Intent results = new Intent(practiceHome, ShowResultActivity.class);
				results.putExtra("type", "practice");
				results.putExtra("CURRENT_TEST_ID", testId);
				practiceHome.finish();
				practiceHome.startActivity(results);
				return;
			}
			practiceHome.showMessage(responseObj.getString("message"), "GRS9 Message");
		} else if (offline) {
			practiceHome.showMessage(practiceHome.getResources().getString(R.string.network_not_available),
					practiceHome.getResources().getString(R.string.network));
		}
		PracticeHome.runJavascript("submitExamCallback('false')", practiceHome.webView);
	}
}
