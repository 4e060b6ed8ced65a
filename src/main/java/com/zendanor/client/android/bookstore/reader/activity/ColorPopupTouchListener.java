/*
 * Touch interceptor for the shared color popup. A touch outside the popup dismisses it, clears the
 * static reference and consumes the event; any other touch passes through.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ColorPopupTouchListener implements OnTouchListener {

	final HighlightPopupController	highlightPopupController;

	ColorPopupTouchListener(HighlightPopupController highlightPopupController) {
		this.highlightPopupController = highlightPopupController;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			HighlightPopupController.colorPopup.dismiss();
			// dismissPopups and showSelection check this field for null before using it.
			HighlightPopupController.colorPopup = null;
			return true;
		}
		return false;
	}
}
