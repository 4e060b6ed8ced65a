/*
 * Fetches CME or practice results for the user stored in shared preferences and reports them to
 * the host through the fragment's ResultListener. onPreExecute, on the UI thread, shows results
 * loaded from the database and then any server response saved earlier to the result file, flagged
 * false. doInBackground requests fresh results, writes the body to that file, reads the status
 * through the parser and either parses results or extracts a message to show. onPostExecute
 * reports the parsed response flagged true, or otherwise the status code; the fragment's static
 * taskRunning flag is true from onPreExecute until then.
 */
package com.dorronex.quiz.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.dorronex.quiz.model.Response;
import com.dorronex.quiz.parser.ResultParser;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/*
 * Asynchronous Task for parsing Results from Server.
 */
public class TestResultsTask extends AsyncTask<Void, Void, BookstoreException>  {

	final HistoryFragment fragment;
	ResultParser store;
	/**
	 * Starts as "0", which onPostExecute reports as the message code when no status was read and
	 * no response parsed; a null status is also reported as "0".
	 */
	String serverStatus = "0";
	String responseBody;
	private String userId = null;
	private String productId = null;
	File storageDir;
	File userDir;
	File resultFile;
	/**
	 * May already hold the response parsed in onPreExecute, which stays unless status "-1" clears
	 * it or a new parse replaces it.
	 */
	Response serverResponse = null;
	Response cachedResponse = null;
	String type;
	String testType;
	String messageText;
	String messageTitle;

	public TestResultsTask(HistoryFragment fragment, String type) {
		super();
		this.storageDir = Environment
				.getExternalStorageDirectory();
		this.fragment = fragment;
		this.type = type;
		// Any type other than "practice", not only "cme", maps to CME.
		if (type.equals("practice")) {
			testType = "PRACTICE";
		} else {
			testType = "CME";
		}
	}

	@Override
	protected BookstoreException doInBackground(Void... params) {

		System.out.println("HistoryFragment.getTestResults.doInBackground()");
		if (fragment.isNetworkAvailable()) {

			try {

				fragment.bookstore = BookStoreSyncManager.getInstance(fragment.activity);

				//client-server interaction happens here
				responseBody = fragment.bookstore.requestTestResults(userId, productId,testType);

				// Write failures are printed and ignored; the status is read afterwards
				// regardless.
				if(responseBody != null){

					try {
						FileOutputStream fileOutputStream = new FileOutputStream(new File(userDir, testType+"TestResultResponse"));
						try {
							fileOutputStream.write(responseBody.getBytes());

							fileOutputStream.flush();
						} finally {
							fileOutputStream.close();
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
					try {
						serverStatus = store.readResultStatus(testType);
					} catch (XmlPullParserException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}


				// Status "-1" means no results, and the text between the message tags becomes
				// messageText: a body of "<r><message>None yet</message></r>" splits into "<r>"
				// and "None yet</message></r>", then into "None yet" and "</r>", leaving
				// messageTitle as the trailing "</r>".
				if(serverStatus != null && serverStatus.equals("-1" /*no results*/) ) {
					serverResponse = null;
					if(responseBody.contains("<message>")){
						String[] item1 = responseBody.split("<message>");
						messageText = item1[0];
						messageTitle = item1[1];
						String[] item2 = messageTitle.split("</message>");
						messageText =  item2[0];
						messageTitle = item2[1];
						if(serverResponse == null){
							// The alert is shown only when no cached results with at least one
							// test were loaded.
							if (cachedResponse == null || cachedResponse.getResults().getTests().size() == 0) {
								try {
									MessageThread messageThread = new MessageThread(this);
									messageThread.start();
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}


				} else if("1".equals(serverStatus)) {/*results*/
					// Parse failures are printed and serverResponse keeps its earlier value.
					if(responseBody.contains("results")) {
						try {
							System.out.println("HistoryFragment.getTestResults.doInBackground() 1");
							serverResponse = store.parseResponse(fragment.activity,userId, testType);
							System.out.println("HistoryFragment.getTestResults.doInBackground() 2");
						} catch (XmlPullParserException e) {

							e.printStackTrace();
						} catch (IOException e) {

							e.printStackTrace();
						}

					}}

			} catch (BookstoreException e) {
				e.printStackTrace();
				// Returned so it reaches onPostExecute.
				return e;
			}

		}else {
			// No request is made without a network; the alert is posted from a helper thread.
			try {
				NetworkErrorThread networkErrorThread = new NetworkErrorThread(this);
				networkErrorThread.start();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}


		System.out.println("HistoryFragment.getTestResults.doInBackground() 3 ");

		return null;

	}

	@Override
	protected void onPostExecute(BookstoreException bookstoreException) {
		super.onPostExecute(bookstoreException);
		System.out.println("HistoryFragment.getTestResults.onPostExecute()");
		fragment.taskRunning = false;
		
		if(serverResponse != null) {
			fragment.resultListener.showResultsWithFlag(serverResponse,type,true);

		} else {
			fragment.resultListener.showMessage(serverStatus == null ? "0" : serverStatus, type);
		}

	}

	@Override
	protected void onPreExecute() {
		System.out.println("HistoryFragment.getTestResults.onPreExecute()");
		fragment.taskRunning = true;
		super.onPreExecute();

		SharedPreferences sharedPreferences = fragment.activity.getSharedPreferences("AGS",Context.MODE_PRIVATE);
		// Missing ids default to empty strings, which then form part of the storage path.
		userId = sharedPreferences.getString("userId", "");
		productId = sharedPreferences.getString("productId", "");

		store = new ResultParser(userId);

		userDir = new File(
				storageDir.getAbsolutePath()+"/login/"+userId);
		if (!userDir.exists()) {
			userDir.mkdir();

		}

		resultFile = new File(userDir, testType+"TestResultResponse");

		try {
			cachedResponse = store.loadResultsFromDb(fragment.activity,userId,testType);
			// Cached results are shown at once, before the network request starts.
			if(cachedResponse != null){
				fragment.resultListener.showResults(cachedResponse,type);
			}

		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		if (resultFile.exists()) {

			try {
				serverResponse = store.parseResponse(fragment.activity,userId, testType);
			} catch (XmlPullParserException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			if(serverResponse != null) {
				// Flagged false here; onPostExecute reports serverResponse again flagged true.
				fragment.resultListener.showResultsWithFlag(serverResponse,type,false);
			}
		}
	}


}
