/*
 * onPreExecute runs on the UI thread. It reads the user and product ids from the AGS preferences
 * and puts the stored results into activity.response. doInBackground then fetches, saves and
 * parses the server's results. onPostExecute sets up the fragments and shows the stored results,
 * then the server's, or a dialog or message instead.
 */
package com.galrano.grs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.dorronex.quiz.model.Response;
import com.dorronex.quiz.parser.ResultParser;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Loads the results of one type ("cme" or "practice") straight into HistoryActivity, as the
 * history chooser's TestResultsTask does: the stored tests first, then the server's results,
 * which are also kept in <ext>/login/<userId>/<TYPE>TestResultResponse.
 */
class HistoryLoadTask extends AsyncTask<Void, Void, BookstoreException> {

	final HistoryActivity activity;
	String historyType;
	String testType;
	String userId, productId;
	/**
	 * Stays "0" when offline, when no body arrives or when an exception occurs, so the message
	 * shown at the end is the one for status "0".
	 */
	String serverStatus = "0";
	boolean offline;
	ResultParser parser;
	Response serverResponse;

	HistoryLoadTask(HistoryActivity activity, String historyType) {
		this.activity = activity;
		this.historyType = historyType;
		// Any history type other than "practice" loads CME results.
		testType = historyType.equals("practice") ? "PRACTICE" : "CME";
	}

	@Override
	protected void onPreExecute() {
		activity.waitingIndicatorHolder.setVisibility(View.VISIBLE);
		activity.waitingIndicator.setVisibility(View.VISIBLE);
		SharedPreferences prefs = activity.getSharedPreferences("AGS", Context.MODE_PRIVATE);
		userId = prefs.getString("userId", "");
		productId = prefs.getString("productId", "");
		parser = new ResultParser(userId);
		try {
			// If this read fails, activity.response keeps its earlier value and the error is only
			// logged.
			activity.response = parser.loadResultsFromDb(activity, userId, testType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected BookstoreException doInBackground(Void... params) {
		if (!activity.isNetworkAvailable()) {
			offline = true;
			return null;
		}
		try {
			activity.bookstoreHelper = BookStoreSyncManager.getInstance(activity);
			String responseBody = activity.bookstoreHelper.requestTestResults(userId, productId, testType);
			if (responseBody != null) {
				File userDir = new File(Environment.getExternalStorageDirectory(), "login/" + userId);
				userDir.mkdirs();
				FileOutputStream fos = new FileOutputStream(new File(userDir, testType + "TestResultResponse"));
				try {
					fos.write(responseBody.getBytes());
				} finally {
					fos.close();
				}
				// Neither readResultStatus nor parseResponse is given the body, and the body is
				// already saved to the file before they run.
				serverStatus = parser.readResultStatus(testType);
				// Server results are parsed only when the status is "1" and the body contains
				// "results"; otherwise serverResponse stays null.
				if ("1".equals(serverStatus) && responseBody.contains("results")) {
					serverResponse = parser.parseResponse(activity, userId, testType);
				}
			}
		} catch (BookstoreException e) {
			e.printStackTrace();
			return e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(BookstoreException exception) {
		// Fragments are built fresh on a first start and restored when the activity was recreated
		// with saved state.
		if (activity.savedState == null) {
			activity.initFragments();
		} else {
			activity.restoreFragments();
		}
		if (activity.response != null) {
			activity.showResults(activity.response, historyType);
		}
		// Server results are shown after the stored ones, with the flag set. When there are none,
		// offline gets the network dialog and any other case gets the message for the status.
		if (serverResponse != null) {
			activity.showResultsWithFlag(serverResponse, historyType, true);
		} else if (offline) {
			activity.showErrorDialog(activity.getResources().getString(R.string.network_not_available),
					activity.getResources().getString(R.string.network));
		} else {
			activity.showMessage(serverStatus == null ? "0" : serverStatus, historyType);
		}
	}
}
