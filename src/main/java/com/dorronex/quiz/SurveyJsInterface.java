/*
 * Bridge that SurveyLoadTask exposes to the survey page as WebViewInterface. Most calls go
 * straight to the base JavaScriptInterface. submitSurvey first converts the page's JSON answers to
 * XML with a QuizParser built from the task's user id, starts SurveySubmitTask with that XML, and
 * then runs the base handling.
 */
package com.dorronex.quiz;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dorronex.quiz.parser.QuizParser;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

class SurveyJsInterface extends JavaScriptInterface {

	final SurveyLoadTask task;

	SurveyJsInterface(SurveyLoadTask task, Context context) {
		super(context);
		this.task = task;
	}

	@JavascriptInterface
	@Override
	public void hideLoader() {
		// Only prints and does not call the base method, so the base hideLoader never runs for the
		// survey page.
		System.out.println("hideLoader: ");
	}
	@JavascriptInterface
	@Override
	public void onClickofNextOrPrev(String inno) {
		super.onClickofNextOrPrev(inno);
	}
	@JavascriptInterface
	@Override
	public void onloadofQuestions(String qid) {
		super.onloadofQuestions(qid);
	}
	@JavascriptInterface
	@Override
	public void skipStatusUpdate() {
		super.skipStatusUpdate();
	}
	@JavascriptInterface
	@Override
	public void submitAnswer(String chooseAnswer) {
		super.submitAnswer(chooseAnswer);
	}

	@JavascriptInterface
	@Override
	public void submitExamination() {

		super.submitExamination();
	}

	@JavascriptInterface
	@Override
	public void submitSurvey(String surveyJspn) {
		System.out
				.println("TestActivity.Survey.onPostExecute(...).new JavaScriptInterface() {...}.submitSurvey() submitSurvey==>"
						+ surveyJspn);
		// The conversion and the task start happen before the base submitSurvey runs.
		QuizParser qParser = new QuizParser(
				task.userId);
		String surveyXml = qParser
				.convertJsonToXml(surveyJspn);
		new SurveySubmitTask(
				task.activity, surveyXml)
				.execute();
		super.submitSurvey(surveyJspn);
	}

	@JavascriptInterface
	@Override
	public void submitTopic(String topicTitle) {
		super.submitTopic(topicTitle);
	}
}
