/*
 * Runs as a delayed step that restores a saved bookmark on the horizontal path. It re-paginates
 * the page, then passes the WebView's pendingScript to getBookmarkPoint as a percentage string. It
 * then restarts highlights and closes the dialog.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.util.logging.AppLog;

class BookmarkHandler extends Handler {
	final ReaderWebViewClient owner;
	private final EpubBookManager readerModel;

	BookmarkHandler(ReaderWebViewClient client, EpubBookManager model) {
		owner = client;
		readerModel = model;
	}

	public void handleMessage(Message msg) {
		owner.evaluateJavascript("pagination(" + readerModel.getFontSize()
				+ ")", owner.webView);
		// Falls back to "0" when pendingScript is null or empty, so getBookmarkPoint always
		// receives a quoted value.
		String percentage = "0";
		if (!(owner.webView.pendingScript == null || owner.webView.pendingScript.equals(""))) {
			percentage = owner.webView.pendingScript;
			AppLog.log(this.getClass(), "Bookmark option is ::"	+ owner.webView.pendingScript);
		}

		owner.evaluateJavascript("getBookmarkPoint('" + percentage + "')",
				owner.webView);
		owner.startHighlightTask();

		owner.progressDialog.dismiss();
	}
}
