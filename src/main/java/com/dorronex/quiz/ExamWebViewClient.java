package com.dorronex.quiz;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells the exam screen that its page is ready for the questions.
 */
class ExamWebViewClient extends WebViewClient {
	final TestActivity activity;

	ExamWebViewClient(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.pageLoaded = true;
		activity.loadQuestions();
		super.onPageFinished(view, url);
	}
}
