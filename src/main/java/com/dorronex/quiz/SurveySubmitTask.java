package com.dorronex.quiz;

import android.content.Intent;
import android.os.AsyncTask;

import com.dorronex.quiz.db.TestTypeDao;
import com.galrano.grs.R;
import com.galrano.grs.ShowResultActivity;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;
import com.zendanor.client.android.bookstore.json.JsonObject;
import com.zendanor.client.android.bookstore.json.JsonParser;

/**
 * Posts the survey answers to the server. Once it takes them the survey row (kept under the PRE
 * test's id) and survey_submit<id> are marked done and the CME result screen opens. It is started
 * from the page's bridge thread, so dialogs wait for onPostExecute.
 */
class SurveySubmitTask extends AsyncTask<Void, Void, BookstoreException> {
	final TestActivity activity;
	private String surveyXml;
	String response;

	SurveySubmitTask(TestActivity activity, String surveyXml) {
		this.activity = activity;
		this.surveyXml = surveyXml;
	}

	@Override
	protected BookstoreException doInBackground(Void... params) {
		if (!activity.isNetworkAvailable()) {
			return null;
		}
		try {
			activity.bookStore = BookStoreSyncManager.getInstance(activity.getApplicationContext());
			response = activity.bookStore.submitSurvey(activity.userId, activity.productId, surveyXml);
		} catch (BookstoreException e) {
			e.printStackTrace();
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(BookstoreException exception) {
		if (response == null) {
			activity.showOkDialog(activity.getResources().getString(R.string.network_not_available),
					activity.getResources().getString(R.string.network));
			return;
		}
		JsonObject responseObj = JsonParser.parse(response).getJsonObject("response");
		if (responseObj.getInt("success") != 1) {
			activity.showMessageDialog(responseObj.optString("message"), "GRS9 Message");
			return;
		}
		TestTypeDao database = new TestTypeDao(activity);
		String surveyId = database.getLatestTestId(activity.userId, "SUR", "NO");
		database.updateStatus(surveyId, activity.userId, "SUR", "YES");
		activity.preferencesEditor.putBoolean("survey_submit" + surveyId, true);
		activity.preferencesEditor.commit();

		Intent results = new Intent(activity, ShowResultActivity.class);
		results.putExtra("type", "cme");
		results.putExtra("CURRENT_TEST_ID", activity.testId);
		activity.finish();
		activity.startActivity(results);
	}
}
