/*
 * Runs as a delayed step after a backward page load on the horizontal path. It re-paginates the
 * page with the model's getFontSize value and asks the script for the scroll width in the
 * 'backward' direction. It then restarts highlight drawing and closes the loading dialog.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;

class BackwardScrollHandler extends Handler {
	final ReaderWebViewClient owner;
	private final EpubBookManager readerModel;

	BackwardScrollHandler(ReaderWebViewClient client, EpubBookManager model) {
		owner = client;
		readerModel = model;
	}
	

	public void handleMessage(Message msg) {
		owner.evaluateJavascript("pagination(" + readerModel.getFontSize()
				+ ")", owner.webView);
		owner.evaluateJavascript("getScrollwidth('backward')", owner.webView);
		owner.startHighlightTask();

		owner.progressDialog.dismiss();
	};

}
