/*
 * Shows the soft keyboard for the shared note popup while the note field has focus and hides it
 * when focus leaves. It reads the static notePopup, so that field must be non-null whenever the
 * focus changes.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager.LayoutParams;

class NoteFocusChangeListener implements OnFocusChangeListener {

	final HighlightPopupController	highlightPopupController;

	NoteFocusChangeListener(HighlightPopupController highlightPopupController) {
		this.highlightPopupController = highlightPopupController;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			HighlightPopupController.notePopup.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} else {
			HighlightPopupController.notePopup.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}
}
