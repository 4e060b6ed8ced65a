/*
 * Runs as a delayed step for the horizontal search path. It restarts highlight drawing, which
 * jumps to the search link while isSearching is set, and closes the loading dialog.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;

class HighlightRefreshHandler extends Handler {
	final ReaderWebViewClient owner;

	HighlightRefreshHandler(ReaderWebViewClient client) {
		owner = client;
	}

	public void handleMessage(Message msg) {
		owner.startHighlightTask();
		owner.progressDialog.dismiss();

	};
}
