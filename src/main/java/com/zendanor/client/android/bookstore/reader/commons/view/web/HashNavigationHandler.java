/*
 * Runs as a delayed step for a page load whose URL has no hash. It closes the loading dialog and
 * restarts highlights. It then reports the current file, book id, content height and view height
 * to the reader activity and refreshes its options menu.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

class HashNavigationHandler extends Handler {
	final ReaderWebViewClient owner;
	/**
	 * Holds the finished page's URL and is used only in the log line of handleMessage.
	 */
	private final String navigatedHash;
	private final EpubBookManager readerModel;

	HashNavigationHandler(ReaderWebViewClient client, String url, EpubBookManager model) {
		owner = client;
		navigatedHash = url;
		readerModel = model;
	}

	public void handleMessage(Message msg) {
		System.out.println("Inside on page onPageFinished Else not  isnavigateHash::"+ navigatedHash);
		owner.progressDialog.dismiss();
		owner.startHighlightTask();
		((EPUPReader) owner.context).updateReadingPosition(readerModel.getFileName(),
				readerModel.getBookEntry().getBookId(), owner.webView.getContentHeight(), owner.webView.getHeight());
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(readerModel.getReaderCallback());

	};
}
