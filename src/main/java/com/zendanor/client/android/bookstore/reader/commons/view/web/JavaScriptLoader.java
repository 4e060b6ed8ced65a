/*
 * Runs a JavaScript string in a web view by loading it as a "javascript:" URL, wrapped as a
 * Runnable so the call can be queued for later.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.webkit.WebView;

class JavaScriptLoader implements Runnable {
	private final String script;
	private final WebView webView;

	JavaScriptLoader(WebView webView, String script) {
		this.webView = webView;
		this.script = script;
	}

	@Override
	public void run() {
		webView.loadUrl("javascript:" + script);
	}
}
