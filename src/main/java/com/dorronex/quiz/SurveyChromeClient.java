/*
 * WebChromeClient for the survey page. It holds the load task and passes JavaScript alerts to the
 * default handling unchanged.
 */
package com.dorronex.quiz;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SurveyChromeClient extends WebChromeClient {
	final SurveyLoadTask task;

	SurveyChromeClient(SurveyLoadTask task) {
		this.task = task;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {

		return super.onJsAlert(view, url, message, result);
	}
}
