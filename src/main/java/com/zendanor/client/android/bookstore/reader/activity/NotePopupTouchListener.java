/*
 * Touch interceptor for the shared note popup. A touch outside dismisses it, clears the static
 * reference and consumes the event; any other touch passes through.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class NotePopupTouchListener implements OnTouchListener {

	final HighlightPopupController	highlightPopupController;

	NotePopupTouchListener(HighlightPopupController highlightPopupController) {
		this.highlightPopupController = highlightPopupController;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			HighlightPopupController.notePopup.dismiss();
			// dismissPopups checks this field for null before using it.
			HighlightPopupController.notePopup = null;
			return true;
		}
		return false;
	}
}
