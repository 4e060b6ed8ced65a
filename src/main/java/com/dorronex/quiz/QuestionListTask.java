package com.dorronex.quiz;

import android.os.AsyncTask;

import com.galrano.grs.R;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;

/**
 * Fetches the question details of the created test's question codes from the server ("WEB") and
 * hands them to the exam page.
 */
class QuestionListTask extends AsyncTask<Void, Void, BookstoreException> {
	final TestActivity activity;
	private String userId;
	private String productId;
	private String questionCodes;
	String response;

	QuestionListTask(TestActivity activity, String userId, String productId, String questionCodes,
			String testType, String source) {
		this.activity = activity;
		this.userId = userId;
		this.productId = productId;
		this.questionCodes = questionCodes;
	}

	@Override
	protected void onPreExecute() {
		activity.showSurveyDialog();
	}

	@Override
	protected BookstoreException doInBackground(Void... params) {
		activity.retryPending = true;
		if (!activity.isNetworkAvailable()) {
			return null;
		}
		try {
			activity.bookStore = BookStoreSyncManager.getInstance(activity.getApplicationContext());
			response = activity.bookStore.encodeQuad(userId, productId, "", questionCodes);
		} catch (BookstoreException e) {
			e.printStackTrace();
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(BookstoreException exception) {
		activity.retryPending = false;
		activity.dismissSurveyDialog();
		if (response == null || response.equals("blocked") || response.equals("not_subscribed")) {
			activity.showOkDialog(activity.getResources().getString(R.string.network_not_available),
					activity.getResources().getString(R.string.network));
			return;
		}
		activity.questionsXml = response.replace("\n", "").replace("\t", "");
		activity.loadQuestions();
	}
}
