package com.dorronex.quiz;

import android.webkit.JavascriptInterface;

import com.dorronex.quiz.db.BookmarkDao;
import com.dorronex.quiz.db.SkippedDao;
import com.dorronex.quiz.db.TestSubmitDao;
import com.dorronex.quiz.db.TestTypeDao;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;

/**
 * The exam page's bridge ("WebViewInterface"): it stores the answers, the skipped questions and
 * the last visited question of the PRE or CME test as the practice bridge does, and the page's
 * submit starts SubmitTestTask.
 */
class TestJsInterface extends JavaScriptInterface {
	final TestActivity activity;

	TestJsInterface(TestActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	@JavascriptInterface
	public void hideLoader() {
		activity.dismissSurveyDialog();
	}

	@Override
	@JavascriptInterface
	public void onloadofQuestions(String jsonObjects) {
		try {
			activity.questionId = new JSONArray(jsonObjects).getJSONObject(0).getString("qId");
		} catch (JSONException exc) {
			exc.printStackTrace();
			return;
		}
		new TestTypeDao(activity).updateLastVisitedQuestion(activity.testId, activity.userId, activity.questionId);
		boolean isBookmarked = new BookmarkDao(activity).isBookmarked(activity.testId, activity.questionId, activity.userId);
		activity.runOnUiThread(new ExamBookmarkRunnable(activity, isBookmarked));
	}

	@Override
	@JavascriptInterface
	public void submitAnswer(String jsonObjects) {
		try {
			JSONObject jObject = new JSONArray(jsonObjects).getJSONObject(0);
			new TestSubmitDao(activity).saveSubmission(activity.testId, activity.userId, jObject.getString("qId"),
					jObject.getString("opId"), jObject.getString("opAnswer"), jObject.getString("correctAnswerId"));
		} catch (JSONException exc) {
			exc.printStackTrace();
		}
	}

	@Override
	@JavascriptInterface
	public void onClickofNextOrPrev(String jsonObjects) {
		try {
			JSONObject jObject = new JSONArray(jsonObjects).getJSONObject(0);
			if (jObject.getBoolean("skipped")) {
				new SkippedDao(activity).saveSkipped(activity.userId, jObject.getString("qId"), activity.testId,
						jObject.getString("opAnswer"), jObject.getString("opId"), jObject.getString("correctAnswerId"));
			}
		} catch (JSONException exc) {
			exc.printStackTrace();
		}
	}

	@Override
	@JavascriptInterface
	public void submitExamination() {
		activity.runOnUiThread(new SubmitExamRunnable(activity));
	}
}
