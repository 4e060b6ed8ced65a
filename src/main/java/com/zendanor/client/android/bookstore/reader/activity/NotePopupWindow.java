/*
 * PopupWindow used for both the note editor and the color picker. It sizes itself to its content,
 * applies the reader font and animation, and does the note popup's show-time setup.
 * showForSelection wires the controller's note buttons and edit text from the note layout, closes
 * the reader's other popups where needed, and shows the popup near the top of the screen.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.zendanor.client.android.bookstore.disklru.DeviceCheck;
import com.zendanor.client.android.bookstore.reader.Styles;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.util.FontApplier;

class NotePopupWindow extends PopupWindow implements OnDismissListener {

	final HighlightPopupController	highlightPopupController;
	private EPUPReader							reader;

	/**
	 * Sizing is WRAP_CONTENT in both directions. The font is applied to the whole content view
	 * tree.
	 */
	public NotePopupWindow(
			HighlightPopupController highlightPopupController, 
			View contentView,
			EPUPReader reader) {
		super(contentView);
		this.highlightPopupController = highlightPopupController;
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
		update();
		FontApplier.applyFont(reader, contentView, "fonts/ClearSans-Regular.ttf");
		this.setAnimationStyle(Styles.note_popup_animation);
		this.reader = reader;
	}


	/**
	 * Runs on every opening. It looks up the note buttons again, sets the controller as their
	 * click listener, clears the note text and requests focus. The caller must fill in the text
	 * and color after this call returns.
	 */
	final void showForSelection(String selectionId) {
		highlightPopupController.noteColor1Button = (ImageView) highlightPopupController.noteView.findViewById(ViewIds.note_color1);
		highlightPopupController.noteColor1Button.setOnClickListener(highlightPopupController);
		highlightPopupController.noteColor2Button = (ImageView) highlightPopupController.noteView.findViewById(ViewIds.note_color2);
		highlightPopupController.noteColor2Button.setOnClickListener(highlightPopupController);
		highlightPopupController.noteColor3Button = (ImageView) highlightPopupController.noteView.findViewById(ViewIds.note_color3);
		highlightPopupController.noteColor3Button.setOnClickListener(highlightPopupController);
		highlightPopupController.noteColor4Button = (ImageView) highlightPopupController.noteView.findViewById(ViewIds.note_color4);
		highlightPopupController.noteColor4Button.setOnClickListener(highlightPopupController);
		highlightPopupController.noteColor5Button = (ImageView) highlightPopupController.noteView.findViewById(ViewIds.note_color5);
		highlightPopupController.noteColor5Button.setOnClickListener(highlightPopupController);
		highlightPopupController.noteUnderlineButton = (ImageView) highlightPopupController.noteView.findViewById(ViewIds.note_underline);
		highlightPopupController.noteUnderlineButton.setOnClickListener(highlightPopupController);
		
		highlightPopupController.noteNoColorButton = (ImageView) highlightPopupController.noteView.findViewById(ViewIds.note_nocolor);
		highlightPopupController.noteNoColorButton.setOnClickListener(highlightPopupController);

		highlightPopupController.noteEditText = (EditText) highlightPopupController.noteView.findViewById(ViewIds.note_txt);
		highlightPopupController.attachFocusListener(highlightPopupController.noteEditText);
		highlightPopupController.noteEditText.setText("");
		highlightPopupController.noteEditText.setFocusable(true);
		highlightPopupController.noteEditText.requestFocus();
		// Integer division by 2 twice gives a quarter of popupWidth. For example, 410 becomes 205
		// and then 102. With Gravity.TOP, the y offset is 30 pixels down from the top.
		int xOffset = highlightPopupController.popupWidth / 2 / 2;
		int yOffset = 30;
		// Phones close the reader's other popups before this one shows. Tablets keep them, and for
		// a new selection only close dialog 3 and hide the system bars.
		if (!DeviceCheck.isTablet()) {
			reader.dismissPopups();
		} else {
			if (selectionId == null) {
				if (reader.dialog != null && reader.dialog.isShowing()) {
					reader.dismissDialog(3);
				}
				reader.hideSystemUi();
			}
		}
		// Shown through the static field rather than this, anchored to the note layout view.
		HighlightPopupController.notePopup.showAtLocation(highlightPopupController.noteView, Gravity.TOP, xOffset, yOffset);
		// Set after showing, it replaces the ALWAYS_VISIBLE mode from initPopups so the window
		// resizes for the keyboard.
		HighlightPopupController.notePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// For a new selection the reader's popupDialog is closed once the note popup is visible.
		if (selectionId == null) {
			if (reader.popupDialog != null && reader.popupDialog.isShowing()) {
				reader.popupDialog.dismiss();
			}
		}
	}

	@Override
	public void onDismiss() {

	}
}
