/*
 * Removes the selected highlight. The page's Hilite.removeHighlight script runs first, then the
 * web view's removeHighlight is called when an id is selected, and finally the popup window
 * closes.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class RemoveHighlightListener implements View.OnClickListener {
	final HighlightPopup owner;

	RemoveHighlightListener(HighlightPopup popup) {
		owner = popup;
	}

	@Override
	public void onClick(View v) {
		owner.script = "javascript:Hilite.removeHighlight('"
				+ owner.reader.webReaderFragment.webView.selectedId + "');";
		owner.reader.webReaderFragment.webView.loadUrl(owner.script);
		if (owner.reader.webReaderFragment.webView.selectedId != null) {
			owner.reader.webReaderFragment.webView.removeHighlight(owner.reader.webReaderFragment.webView.selectedId);
		}
		owner.popupWindow.dismiss();
	}
}
