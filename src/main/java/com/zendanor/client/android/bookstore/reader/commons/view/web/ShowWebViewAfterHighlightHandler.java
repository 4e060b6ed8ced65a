/*
 * Makes the WebView visible once a highlight task has finished, reaching the view through the
 * task's owner reference.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ShowWebViewAfterHighlightHandler extends Handler {
	final HighlightTask task;
	
	ShowWebViewAfterHighlightHandler(HighlightTask highlightTask) {
		task = highlightTask;
	}
	
	public void handleMessage(Message msg) {
		task.owner.webView.setVisibility(View.VISIBLE);
	};
}
