/*
 * Runs as a delayed step for an ordinary page load on the horizontal path. It re-paginates the
 * page, fetches the scroll width and resets the model's highlight count to 0. It then closes the
 * dialog and restarts highlights.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;

class PaginationResetHandler extends Handler {
	final ReaderWebViewClient owner;
	private final EpubBookManager readerModel;

	PaginationResetHandler(ReaderWebViewClient client, EpubBookManager model) {
		owner = client;
		readerModel = model;
	}

	public void handleMessage(Message msg) {
		owner.evaluateJavascript("pagination(" + readerModel.getFontSize() + ")",owner.webView);
		owner.evaluateJavascript("getScrollwidth()", owner.webView);
		readerModel.setHighlightCount(0);
		owner.progressDialog.dismiss();
		owner.startHighlightTask();
	};
}
