/*
 * Runs as a delayed step when the isFullscreen flag was set on the horizontal path. After
 * re-paginating, it uses the WebView's selectionStart twice: as the model's highlight count, and
 * as the first argument of the script's scrollTo, with the measured view width as the second. It
 * then closes the dialog, restarts highlights and shows the WebView.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;

class PaginationScrollHandler extends Handler {
	final ReaderWebViewClient owner;
	private final EpubBookManager readerModel;

	PaginationScrollHandler(ReaderWebViewClient client, EpubBookManager model) {
		owner = client;
		readerModel = model;
	}

	public void handleMessage(Message msg) {
		owner.evaluateJavascript("pagination(" + readerModel.getFontSize() + ")",
				owner.webView);
		owner.evaluateJavascript("getScrollwidth()", owner.webView);
		readerModel.setHighlightCount(owner.webView.selectionStart);
		owner.evaluateJavascript("scrollTo(" + owner.webView.selectionStart
				+ "," + owner.webView.getMeasuredWidth() + ")", owner.webView);
		owner.progressDialog.dismiss();
		owner.startHighlightTask();
		owner.webView.setVisibility(View.VISIBLE);

	};
}
