/*
 * Submits a finished test and moves the flow on, sharing retryPending, testPhase, bookStore and
 * serverLoadTask with TestActivity. doInBackground scores only a test whose stored submit status
 * is "NO". It counts YES answers, writes the count and the rounded percentage, and builds result
 * XML from every stored submission with its bookmark flag. It then posts that XML and, for CME,
 * also requests the survey. onPostExecute reads the JSON success value to choose the next task. A
 * missing reply for a test already marked YES restarts CME creation.
 */
package com.dorronex.quiz;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dorronex.quiz.db.BookmarkDao;
import com.dorronex.quiz.db.TestSubmitDao;
import com.dorronex.quiz.db.TestTypeDao;
import com.dorronex.quiz.parser.QuizItem;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;
import com.zendanor.client.android.bookstore.json.JsonObject;
import com.zendanor.client.android.bookstore.json.JsonParser;

import java.util.ArrayList;

/*******************************************************************************
This task submits the test, either CME or PRE. If it is PRE, a task creating the CME test
is started afterwards. If it is CME, the survey questions are requested from the server and the
survey is loaded when there are any; when the server reports no success, the show result activity is loaded.

 *******************************************************************************/
class SubmitTestTask extends AsyncTask<Void, Void, BookstoreException> {
	final TestActivity activity;
	/**
	 * Each reply stays null when its request is not made or throws, and onPostExecute branches on
	 * both.
	 */
	String response, surveyResponse;
	private String userId = null;
	private String productId = null;
	private String testName = null;
	/**
	 * OpenResultRunnable reads testId to pass it to the result screen.
	 */
	String testId = null, testType = null;
	TestTypeDao database;
	private String pendingId = null;

	public SubmitTestTask(TestActivity activity, String userId,
			String productId, String testId, String testType) {
		this.activity = activity;
		this.userId = userId;
		this.productId = productId;
		this.testId = testId;
		this.testType = testType;
		database = new TestTypeDao(activity.context);
		System.out
				.println("constructor: " + activity.testCategory);
	}

	protected void onPreExecute() {
		activity.showSurveyDialog();
		Log.d("submit test Async", "onPre");
		super.onPreExecute();
	}

	@Override
	protected BookstoreException doInBackground(final Void... params) {
		try {
			activity.retryPending = true;
			Log.d("submit test Async", "doInbg");
			Log.d("submit test Async", userId + productId + testId + testType);
			// Only a test still marked NO is scored and sent. Any other status sends nothing and
			// leaves response null.
			if (database.getSubmitStatus(userId, testId).equals("NO")) {
				if (activity.isNetworkAvailable()) {
					TestSubmitDao sdb = new TestSubmitDao(activity.context);
					// countVal is the number of stored YES answers; it is written back as the
					// correct-answer count before the percentage is worked out.
					int countVal = sdb.countYesAnswers(userId, testId);
					database.updateCorrectAnswers(userId, testId,
							Integer.toString(countVal));
					int totalq = Integer
							.parseInt(database.getTotalQuestions(userId, testId));
					Log.d("result count", countVal + " " + totalq);
					// Rounds to the nearest whole percent: 7 correct out of 9 gives 77.78, which
					// is stored as "78".
					int resultPercentage = (int) Math.round((double) countVal / totalq * 100.0);
					database.logCorrectAnswers(userId, testId);
					database.updateResult(userId, testId,
							Integer.toString(resultPercentage));
					testName = database.getTestName(userId, testId);
					Log.d("result testName", testName + "");
					ArrayList<QuizItem> arr = new ArrayList<QuizItem>();
					// Each row becomes a QuizItem: name holds the question id, score the chosen
					// option, date the correct answer id, and type YES or NO for a bookmark on
					// that question in this test.
					Cursor cursor = sdb.getSubmissions(userId, testId);
					if (cursor.moveToFirst()) {
						while (cursor.isAfterLast() == false) {
							QuizItem val = new QuizItem();
							String qid = cursor.getString(cursor
									.getColumnIndex("questioin_id"));
							String optnid = cursor.getString(cursor
									.getColumnIndex("option_id"));
							String corid = cursor.getString(cursor
									.getColumnIndex("correct_answer_id"));
							val.setName(qid);
							val.setScore(optnid);
							val.setDate(corid);
							if (new BookmarkDao(activity.context).hasBookmark(
									userId, testId, qid))
								val.setType("YES");
							else
								val.setType("NO");
							Log.d("database", "qid " + qid + "optnId " + optnid
									+ "corrctId " + corid);
							arr.add(val);
							cursor.moveToNext();
						}
					}
					// Closed once every row has been copied into arr.
					cursor.close();
					String result, score, quest, option, answer, bookmark;
					Log.d("size", arr.size() + "");
					result = "";
					// Builds one score element with the current and total score, the escaped test
					// name and the id. Each submission then adds a question element such as id="5"
					// selectedAnswer="2" correctAnswer="3" bookmarked="NO". A null test name is
					// sent as the text null.
					score = "<score currentScore=\"" + countVal
							+ "\" TotalScore=\"" + totalq + "\">";
					score = score + "<TestName>" + TextUtils.htmlEncode(String.valueOf(testName)) + "</TestName>";
					score = score + "<TestID>" + testId + "</TestID>";
					score = score + "</score>";
					quest = "";
					for (int j = 0; j < arr.size(); j++) {
						option = "";
						answer = "";
						bookmark = "";
						option = option + arr.get(j).getScore();
						answer = answer + arr.get(j).getDate();
						bookmark = bookmark + arr.get(j).getType();
						quest = quest + "<question id=\"" + arr.get(j).getName()
								+ "\" selectedAnswer=\"" + option
								+ "\" correctAnswer=\"" + answer
								+ "\" bookmarked=\"" + bookmark + "\">";
						quest = quest + "</question>";
					}

					result = result + "<result>" + score + "<questions>" + quest
							+ "</questions></result>";
					try {
						activity.bookStore = BookStoreSyncManager
								.getInstance(activity.getApplicationContext());
						// A BookstoreException from either request is returned. If the submit
						// itself throws, response stays null.
						response = activity.bookStore.submitTestResult(userId,
								productId, testType, "0", result);
						Log.d("response", response);
						// The survey questions that follow a CME submit are asked for here, off
						// the UI thread. A failed request leaves surveyResponse null.
						if (testType.equals("CME"))
							surveyResponse = activity.bookStore.requestSurvey(userId, productId);

						return null;
					} catch (final BookstoreException e) {
						e.printStackTrace();
						return e;
					}
				} else {
					((Activity) activity.context)
							.runOnUiThread(new SubmitTestNetworkErrorRunnable(this));
					// Offline: the OK dialog is posted to the UI thread and the page is told the
					// submit failed; response stays null.
					JavaScriptInterface.loadJavascript(
							"submitExamCallback('false')", activity.webView);
				}
			}
		} catch (Exception e) {
			// Any other exception, such as a failed database read, is printed and the method falls
			// through to return null.
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(final BookstoreException exception) {
		super.onPostExecute(exception);
		// Cleared first, so it resets on every outcome.
		activity.retryPending = false;
		Log.d("submit test Async", "onPost" + response);
		if (response != null) {
			Log.d("submit test Async", "onPostExecute test_type" + testType);
			Log.d("submit test Async",
					"onPostExecute testType" + activity.testCategory);
			// The reply holds a response object. A success value of 1 moves the flow on; any other
			// value tells the page the submit failed and shows the server message.
			JsonObject surveyobj = JsonParser
					.parse(response);
			JsonObject bookObj = surveyobj
					.getJsonObject("response");
			int check = bookObj.getInt("success");
			if (check == 1) {
				if (testType.equals("PRE")) {
					Log.d("submit test Async", "changeSubmitStatus pre");
					System.out
							.println("TestActivity.SubmitTest.onPostExecute() mira... entered");
					// The survey_submit flag for this test is reset to false as PRE is accepted.
					activity.preferencesEditor
							.putBoolean("survey_submit" + testId, false);
					activity.preferencesEditor.commit();
					// A SUR row with the same test id is recorded now, and PRE is marked YES for
					// this user.
					database.insertTest(testId, "SUR", "SUR", userId, "NO", "",
							"");
					database.updateStatus(testId, userId, "PRE", "YES");
					new TestTypeDao(activity.context);
					// CME creation starts as soon as PRE is accepted, and the phase and title
					// switch to CME at the same time.
					activity.serverLoadTask = (CreateTestTask) new CreateTestTask(activity,
							userId, productId, "CME").execute();
					activity.testPhase = "CME";
					activity.actionBarTextView.setText("CME Exam");
					System.out
							.println("onpost: " + activity.testCategory);
				} else if (testType.equals("CME")) {
					// CME is marked submitted whatever the survey request gave, so a failure there
					// does not undo the submission.
					database.updateStatus(testId, userId, "CME", "YES");
					// A null survey reply ends the CME branch after the status update.
					if (surveyResponse != null) {
						Log.d("getSurveyresponse", surveyResponse);
						JsonObject getSurvey = JsonParser
								.parse(surveyResponse);
						JsonObject getSurveyResp = getSurvey
								.getJsonObject("response");
						int succes = getSurveyResp.getInt("success");
						// Success 1 with a Question key starts the survey, and success 0 opens the
						// results. Success 1 without questions, or any other value, leaves the
						// screen as it is.
						if (succes == 1) {
							JsonObject surveyquestions = getSurveyResp
									.getJsonObject("Questions");
							// One Question is an object and several an array, so the key is what counts.
							if (surveyquestions.has("Question")) {
								activity.testPhase = "SUR";
								new SurveyLoadTask(
										activity, userId, productId, testId,
										"SUR").execute();
							}
						} else if (succes == 0) {
							// The Handler uses the UI thread's looper, so the result screen opens
							// 500 ms later, after the dismiss at the end of this method.
							new Handler().postDelayed(
									new OpenResultRunnable(this), 500);
						}
					}
				}

			} else {
				JavaScriptInterface.loadJavascript("submitExamCallback('false')", activity.webView);
				String msg = bookObj.getString("message");
				activity.showMessageDialog(msg, "GRS9 Message");
			}
			Log.d("submit test Async", "onPost" + surveyobj.toString());
		} else if (database.getSubmitStatus(userId, testId).equals("YES")) {
			// No reply, but the test is already marked YES: CME creation is started again without
			// resubmitting.
			activity.serverLoadTask = (CreateTestTask) new CreateTestTask(activity,
					userId, productId, "CME").execute();
		}else{
			JavaScriptInterface.loadJavascript("submitExamCallback('false')", activity.webView);
		}
		// Dismissed on every path, after any follow-up task has been started.
		activity.dismissSurveyDialog();
	}
}
