/*
 * Holds the CME home activity and passes every JavaScript alert straight to the default
 * WebChromeClient handling, returning its result unchanged.
 */
package com.galrano.grs;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class JsAlertChromeClient extends WebChromeClient {

	final CmeHome home;

	JsAlertChromeClient(final CmeHome homeActivity) {
		this.home = homeActivity;
	}

	@Override
	public boolean onJsAlert(final WebView view, final String url,
			final String message, final JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
}
