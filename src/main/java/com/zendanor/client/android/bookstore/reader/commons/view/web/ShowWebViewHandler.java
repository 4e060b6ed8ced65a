/*
 * Runs as a delayed step for a content link with a hash when getFontSize is 1. It closes the
 * loading dialog and makes the WebView visible.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ShowWebViewHandler extends Handler {
	final ReaderWebViewClient owner;

	ShowWebViewHandler(ReaderWebViewClient client) {
		owner = client;
	}

	public void handleMessage(Message msg) {
		owner.progressDialog.dismiss();
		owner.webView.setVisibility(View.VISIBLE);

	};
}
