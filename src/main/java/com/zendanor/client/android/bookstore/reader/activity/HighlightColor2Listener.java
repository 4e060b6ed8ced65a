/*
 * Handles a tap on the second swatch. selectColor(2) marks it and makes blueColor current, then a
 * Hilite.updateHighlight script and the web view's updateHighlight recolour the selected
 * highlight.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class HighlightColor2Listener implements View.OnClickListener {
	final HighlightPopup owner;

	HighlightColor2Listener(HighlightPopup popup) {
		owner = popup;
	}

	@Override
	public void onClick(View v) {
		owner.selectColor(2);
		owner.script = "javascript:Hilite.updateHighlight('" + owner.reader.webReaderFragment.webView.selectedId + "','"
				+ owner.reader.webReaderFragment.webView.blueColor + "');";
		owner.reader.webReaderFragment.webView.loadUrl(owner.script);
		// Passing currentColor works only because selectColor(2) already set it to blueColor.
		owner.reader.webReaderFragment.webView.updateHighlight(owner.reader.webReaderFragment.webView.selectedId,
				owner.reader.webReaderFragment.webView.currentColor);

	}
}
