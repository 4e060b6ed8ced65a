/*
 * Tells SearchTask that a chapter has loaded by injecting the search script for the current term
 * and then setting pageLoaded; injecting first means search() exists when the task calls it.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SearchWebViewClient extends WebViewClient {
	final SearchDialog dialog;

	SearchWebViewClient(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		dialog.javaScript.injectJavascript(dialog.searchText);
		dialog.pageLoaded = true;
	}	
}
