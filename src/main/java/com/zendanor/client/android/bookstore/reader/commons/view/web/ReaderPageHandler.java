/*
 * Reports the current file name, book id, content height and view height to the reader activity
 * through updateReadingPosition, then refreshes the options menu. The client posts it 1000 ms
 * after most page loads when getFontSize is 1.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

class ReaderPageHandler extends Handler {
	final ReaderWebViewClient owner;
	private final EpubBookManager readerModel;

	ReaderPageHandler(ReaderWebViewClient client, EpubBookManager model) {
		owner = client;
		readerModel = model;
	}

	public void handleMessage(Message msg) {
		((EPUPReader) owner
				.context).updateReadingPosition(readerModel.getFileName(), readerModel.getBookEntry().getBookId()
										, owner.webView.getContentHeight(), owner.webView.getHeight());
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(readerModel.getReaderCallback());
	};
}
