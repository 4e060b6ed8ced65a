package com.galrano.grs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the CME pages' links inside CmeHome's WebView.
 */
class CmeWebViewClient extends WebViewClient {
	final CmeHome home;

	CmeWebViewClient(CmeHome home) {
		this.home = home;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
