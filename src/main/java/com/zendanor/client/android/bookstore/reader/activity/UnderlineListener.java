/*
 * Switches the selected highlight to underline style. It marks the underline button, sends
 * Hilite.updateHighlight with the literal "underline" to the page, then passes the same value to
 * the web view's updateHighlight.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class UnderlineListener implements View.OnClickListener {
	final HighlightPopup owner;

	UnderlineListener(HighlightPopup popup) {
		owner = popup;
	}

	@Override
	public void onClick(View v) {
		owner.selectColor(6);
		owner.script = "javascript:Hilite.updateHighlight('" + owner.reader.webReaderFragment.webView.selectedId + "','"
				+ "underline" + "');";
		owner.reader.webReaderFragment.webView.loadUrl(owner.script);
		owner.reader.webReaderFragment.webView.updateHighlight(owner.reader.webReaderFragment.webView.selectedId,
				"underline");

	}
}
