/*
 * Creates a PRE or CME test on the server off the UI thread, then drives the next step from the UI
 * thread. onPreExecute shows the dialog and reads the per-user retry flag. doInBackground sends
 * that flag with the request, sets the flag to "1" after any reply, and writes the raw reply to a
 * per-user file. onPostExecute reads the test id, question count and question codes through
 * QuizParser, then either shows the server message or records the test and starts
 * QuestionListTask. The task reads and writes retryFlag, retryPending, testId, questionCount,
 * bookStore and dbLoadTask on the shared TestActivity.
 */
package com.dorronex.quiz;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.dorronex.quiz.db.TestTypeDao;
import com.dorronex.quiz.parser.QuizParser;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/*******************************************************************************
This Async task creates the PRE or CME test based on the parameter it is called
The response contains the question Ids for that test which is then store on the DB
then the background task is called to collect all the test data for corresponding quiz Id

 *******************************************************************************/
class CreateTestTask extends AsyncTask<Void, Void, BookstoreException> {
	final TestActivity activity;
	private String userId = null;
	private String productId = null;
	private String testType = null;
	/**
	 * Stays null when parsing throws or finds no codes, and that null is what selects the message
	 * branch in onPostExecute.
	 */
	String xmlQuestions = null;
	/**
	 * Raw server reply. It stays null when offline or when the request throws, and onPostExecute
	 * branches on it.
	 */
	String response;

	public CreateTestTask(TestActivity activity, String userId,
			String productId, String testType) {
		super();
		this.activity = activity;
		this.userId = userId;
		this.productId = productId;
		this.testType = testType;
		System.out.println("constr create ttest: " + testType); 
	}

	protected void onPreExecute() {
		activity.showSurveyDialog();
		// The flag is keyed by user id, for example RETRYFLAG followed by 42, and defaults to "0"
		// when never stored; doInBackground sends it with the request.
		activity.retryFlag = activity.preferences.getString(
				"RETRYFLAG" + userId, "0");
		super.onPreExecute();
	}

	@Override
	protected BookstoreException doInBackground(final Void... params) {
		System.out.println("TestActivity.createTest.doInBackground()");
		// Set before the request and cleared first thing in onPostExecute, so it is true while a
		// request is in flight.
		activity.retryPending = true;
		try {
			if (activity.isNetworkAvailable()) {
				System.out.println("TestActivity.createTest.doInBackground() is online");
				activity.bookStore = BookStoreSyncManager
						.getInstance(activity.getApplicationContext());
				System.out.println("TestActivity.createTest.doInBackground() retryFlag"
						+ activity.retryFlag);
				response = activity.bookStore.requestCreateTest(userId,
						productId, testType, activity.retryFlag);
				Log.d("user", "userId" + userId + "productId" + productId
						+ "testType");

				if (response != null) {
					SharedPreferences.Editor editor = activity.preferences.edit();
					// After any non-null reply the stored flag becomes "1". It returns to "0" only
					// in onPostExecute, when no question codes are found.
					editor.putString("RETRYFLAG" + userId, "1");
					editor.commit();
					activity.retryFlag = activity.preferences.getString(
							"RETRYFLAG" + userId, "0");
					System.out
							.println("TestActivity.createTest.doInBackground() retryFlag"
									+ activity.retryFlag);
					Log.d("response creat test", response);
					try {
						File sd = Environment.getExternalStorageDirectory();
						File folder = new File(sd.getAbsolutePath()
								+ "/login/" + userId);
						FileOutputStream fOut = null;
						if (!folder.exists()) {
							folder.mkdir();
						}
						// The reply is saved as createTestPRE or createTestCME, replacing the
						// earlier file for that type.
						if (testType.equals("PRE")) {
							File file = new File(folder, "createTestPRE");
							fOut = new FileOutputStream(file);
						} else if (testType.equals("CME")) {
							File file = new File(folder, "createTestCME");
							fOut = new FileOutputStream(file);
						}
						try {
							fOut.write(response.getBytes());
							fOut.flush();
						} finally {
							fOut.close();
						}
					} catch (Exception e) {
						// A file error is only printed; response stays set, so onPostExecute still
						// parses the test.
						e.printStackTrace();
					}
				}
			} else {
				((Activity) activity.context)
						.runOnUiThread(new CreateTestNetworkErrorRunnable(
								this));
			}
		} catch (final BookstoreException e) {
			// On a request failure the dialog is dismissed and the error dialog is posted.
			// response stays null, so onPostExecute takes its last branch.
			e.printStackTrace();
			activity.dismissSurveyDialog();
			((Activity) activity.context)
					.runOnUiThread(new CreateTestErrorRunnable(this));
			System.out
					.println("Mira...........TestActivity.createTest.doInBackground()");
			return e;
		}
		return null;
	}

	protected void onPostExecute(final BookstoreException exception) {
		super.onPostExecute(exception);
		activity.retryPending = false;
		if (response != null) {
			System.out
					.println("TestActivity.createTest.onPostExecute() else");
			QuizParser qParser = new QuizParser(userId);
			try {
				// Any parse exception is printed; xmlQuestions is then left null, which leads to
				// the message branch.
				activity.testId = qParser.getTestId(testType);
				// The question count becomes the last insertTest column below.
				activity.questionCount = qParser.getQuestionCount(testType);
				xmlQuestions = qParser.getQuestionCodes(testType);
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			activity.dismissSurveyDialog();
			if (xmlQuestions == null) {
				SharedPreferences.Editor editor = activity.preferences.edit();
				// With no question codes the flag goes back to "0", so the next create request
				// sends "0" again.
				editor.putString("RETRYFLAG" + userId, "0");
				editor.commit();
				Log.d("", "Error success 0");
				String msg = null;
				try {
					msg = qParser.getMessage(testType);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// msg is null when getMessage throws.
				activity.showMessageDialog(msg, "GRS9 Message");
			} else if (xmlQuestions != null) {
				TestTypeDao database = new TestTypeDao(activity.context);
				// Records the test with status NO and the parsed question count. A type other than
				// PRE or CME records nothing.
				if (testType.equals("PRE"))
					database.insertTest(activity.testId, "PRE", "PRE", userId, "NO", "",
							activity.questionCount);
				else if (testType.equals("CME"))
					database.insertTest(activity.testId, "CME", "CME", userId, "NO", "",
							activity.questionCount);
				int count = database.getTestTypeCount();
				Log.d("dbtable", count + "");
				// The question list is loaded only when a test id was parsed; the running task is
				// kept in dbLoadTask.
				if (activity.testId != null) {
					Log.d("test type", testType);
					Log.d("xml qns", xmlQuestions);
					activity.dbLoadTask = (QuestionListTask) new QuestionListTask(
							activity, userId, productId, xmlQuestions, testType,"WEB")
							.execute();
				}
			}
		} else {
			// With no reply, a CME create tells the page that the submit failed. A PRE create
			// relies on the dialogs posted from doInBackground.
			if(testType.equals("CME")){
				activity.dismissSurveyDialog();
				JavaScriptInterface.loadJavascript("submitExamCallback('false')", activity.webView);
			}
		}
	}
}
