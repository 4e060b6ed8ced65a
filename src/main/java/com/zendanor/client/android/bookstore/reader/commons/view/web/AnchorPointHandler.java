/*
 * Runs after a delayed message on the horizontal page path. It asks the page script for the anchor
 * point at the model's highlight index, makes the WebView visible, closes the loading dialog and
 * refreshes the reader activity's options menu.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;

class AnchorPointHandler extends Handler {
	final ReaderWebViewClient owner;
	private final EpubBookManager readerModel;

	AnchorPointHandler(ReaderWebViewClient client, EpubBookManager model) {
		owner = client;
		readerModel = model;
	}

	public void handleMessage(Message msg) {
		owner.evaluateJavascript("getAnchorPoint("+ readerModel.getHighlightIndex() + ")",owner.webView);
		owner.webView.setVisibility(View.VISIBLE);
		owner.progressDialog.dismiss();
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(readerModel
				.getReaderCallback());

	};
}
