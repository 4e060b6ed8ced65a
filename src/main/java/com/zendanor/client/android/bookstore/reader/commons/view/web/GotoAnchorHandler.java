/*
 * Runs as a delayed step after a horizontal page turn. It scrolls to the WebView's chapterId
 * anchor, closes the dialog and restarts highlights.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;

class GotoAnchorHandler extends Handler {
	final ReaderWebViewClient owner;

	GotoAnchorHandler(ReaderWebViewClient client) {
		owner = client;
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so that the backslash later added before each quote is not
		// doubled again; for a'b the result is a\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	public void handleMessage(Message msg) {
		owner.evaluateJavascript("gotoAnchor('" + escapeJs(owner.webView.chapterId) + "')",
				owner.webView);
		owner.progressDialog.dismiss();
		owner.startHighlightTask();

	};
}
