/*
 * WebViewClient for the survey page that SurveyLoadTask loads. Most callbacks keep the default
 * WebViewClient behaviour, some after printing a trace line. Two of them act on the activity:
 * onPageFinished shows a retry dialog when the activity reports no network, and onReceivedError
 * sets allowRotation to false. No callback here changes which URLs load or how SSL errors and
 * authentication requests are handled.
 */
package com.dorronex.quiz;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SurveyWebViewClient extends WebViewClient {
	final SurveyLoadTask task;

	SurveyWebViewClient(SurveyLoadTask task) {
		this.task = task;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		super.onFormResubmission(view, dontResend, resend);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		System.out.println("asd onLoadResource()");
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		System.out.println("asd onPageFinished()" + url);
		// The network is checked each time a page finishes; when the activity reports no network,
		// the retry dialog appears before the default handling runs.
		if (!task.activity.isNetworkAvailable()) {
			task.activity
					.showRetryDialog(
							"Sorry ! Unable to retrive the Survey Questions",
							"Alert");
		}
		super.onPageFinished(view, url);

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		System.out.println("asd onPageStarted()");
		super.onPageStarted(view, url, favicon);
	}

	@Deprecated
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		// Only the older error callback is overridden. Rotation is turned off before the default
		// handling, and nothing in this client turns it back on.
		task.activity.allowRotation = false;
		super.onReceivedError(view, errorCode, description, failingUrl);
	} 

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedLoginRequest(WebView view, String realm,
			String account, String args) {
		super.onReceivedLoginRequest(view, realm, account, args);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// The default handling applies, which cancels a load that hits an SSL error.
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		System.out.println("asd onScaleChanged()");
		super.onScaleChanged(view, oldScale, newScale);
	}

	@Deprecated
	@Override
	public void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
	}

	@Deprecated
	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		super.onUnhandledKeyEvent(view, event);
	}

	@Deprecated
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning the default result keeps every link inside this WebView instead of handing it
		// to another app.
		System.out.println("asd shouldOverrideUrlLoading()");
		return super.shouldOverrideUrlLoading(view, url);
	}

}
