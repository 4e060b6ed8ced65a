/*
 * Handles a tap on the fourth swatch. selectColor(4) marks it and makes yellowColor current, then
 * the page's Hilite script and the web view apply yellow to the selected highlight.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class HighlightColor4Listener implements View.OnClickListener {
	final HighlightPopup owner;

	HighlightColor4Listener(HighlightPopup popup) {
		owner = popup;
	}

	@Override
	public void onClick(View v) {
		owner.selectColor(4);
		owner.script = "javascript:Hilite.updateHighlight('" + owner.reader.webReaderFragment.webView.selectedId + "','"
				+ owner.reader.webReaderFragment.webView.yellowColor + "');";
		owner.reader.webReaderFragment.webView.loadUrl(owner.script);
		// selectColor(4) must stay before this call, since it is what makes currentColor equal
		// yellowColor.
		owner.reader.webReaderFragment.webView.updateHighlight(owner.reader.webReaderFragment.webView.selectedId,
				owner.reader.webReaderFragment.webView.currentColor);

	}
}
