/*
 * Handles the popup's add-note tap by closing the popup first, then opening the highlight
 * manager's selection menu for the web view's selected highlight id.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class AddNoteListener implements View.OnClickListener {
	final HighlightPopup owner;

	AddNoteListener(HighlightPopup popup) {
		owner = popup;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.reader.highlightManager.showSelectionMenu(owner.reader.webReaderFragment.webView.selectedId, true);
	}
}
