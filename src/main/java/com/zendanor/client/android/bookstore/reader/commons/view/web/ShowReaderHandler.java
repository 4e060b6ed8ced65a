/*
 * Runs as the final delayed step of most page loads. It refreshes the reader activity's options
 * menu and hides its system UI.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;

import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

class ShowReaderHandler extends Handler {
	final ReaderWebViewClient owner;

	ShowReaderHandler(ReaderWebViewClient client) {
		owner = client;
	}

	public void handleMessage(Message msg) {
		android.support.v4.app.ActivityCompat
				.invalidateOptionsMenu((EPUPReader) owner.context);
		((EPUPReader) owner.context).hideSystemUi();
	}
}
