/*
 * Runs a JavaScript snippet in a WebView by loading it as a URL. For example, the script
 * "addJavascript()" loads "javascript:addJavascript()".
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.webkit.WebView;

class ScriptRunnable implements Runnable {
	private final String script;
	private final WebView webView;

	ScriptRunnable(WebView webView, String script) {
		this.webView = webView;
		this.script = script;
	}

	public void run() {
		this.webView.loadUrl("javascript:" + this.script);
	}
}
