/*
 * Closes the highlight popup when a touch lands outside it and consumes that event; any other
 * touch returns false, so the popup's own views still receive it.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final HighlightPopup owner;

	PopupTouchListener(HighlightPopup popup) {
		owner = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.dismiss(); // dismiss the popup if we touch outside
								// of it
			return true;
		}
		return false;
	}
}
