/*
 * Restores a saved vertical position. It reports the reading position and scrolls to a fraction of
 * the scaled content height. It then restarts highlights, shows the view and closes the dialog.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.view.View;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

class ScrollToSavedPositionRunnable implements Runnable {
	final ReaderWebViewClient owner;
	private final EpubBookManager readerModel;

	ScrollToSavedPositionRunnable(ReaderWebViewClient client, EpubBookManager model) {
		owner = client;
		readerModel = model;
	}


	@Override
	public void run() {

		((EPUPReader) owner.context).updateReadingPosition(readerModel.getFileName(),
				readerModel.getBookEntry().getBookId(), owner.webView.getContentHeight(), owner.webView.getHeight());

		// pendingScript holds the fraction as text. When it is null, empty or not a number, the
		// fraction stays 0 and the page stays at its top.
		float positionPercentage = 0.0f;
		float totalHeightScaled = (owner.webView.getContentHeight() * owner.webView.getScale());
		if(owner.webView.pendingScript != null && !owner.webView.pendingScript.equals("")){
			try {
				positionPercentage = Float.parseFloat(owner.webView.pendingScript);
			} catch (NumberFormatException e) {

			}
		}

		// For example, content height 2000 at scale 1.5 with pendingScript "0.25" gives 3000 ×
		// 0.25 = 750, which rounds to a y offset of 750.
		float positionInWV = totalHeightScaled * positionPercentage;
		System.out.println("customWebView.percentage positionInWV "+ positionInWV);
		int positionY = Math.round(positionInWV);
		
		owner.webView.scrollTo(0, positionY);
		owner.startHighlightTask();
		owner.webView.setVisibility(View.VISIBLE);
		owner.progressDialog.dismiss();

	}
}
