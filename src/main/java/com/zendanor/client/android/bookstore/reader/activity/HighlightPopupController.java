/*
 * Drives the reader's two popups for a text selection: a note editor and a highlight color picker.
 * Both are built once in the constructor and held in static fields that the touch, focus and save
 * listener classes also read. Picking a color writes colorIndex and currentColor on the reader's
 * web view and marks the matching button as selected. showSelectionMenu loads any stored record
 * for the selection, fills in its note text and color, and binds a save listener for that id.
 * onClick serves both popups: picker buttons push the change to the page at once, while note color
 * buttons only set the color that a later save applies.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.util.logging.AppLog;

public class HighlightPopupController implements OnClickListener {

	/**
	 * Inflated note_popup layout. showForSelection looks up the note buttons and edit text from it
	 * on every call.
	 */
	View																			noteView;
	EPUPReader																reader;
	/**
	 * NotePopupWindow uses a quarter of this as the note popup's x offset. It stays 0 until
	 * something assigns it.
	 */
	int																				popupWidth;
	public boolean																	highlightDirty	= false;
	/**
	 * Static, so all controllers share it and a newly built controller replaces it.
	 * NotePopupTouchListener sets it to null after an outside touch.
	 */
	static NotePopupWindow															notePopup;
	/**
	 * Static like notePopup. ColorPopupTouchListener sets it to null after an outside touch.
	 */
	static NotePopupWindow															colorPopup;
	/**
	 * Set when the note popup is opened to add a note. NoteSaveClickListener uses it to pick its
	 * save branch and resets it to false.
	 */
	boolean																			addingNote		= false;
	/**
	 * Trimmed text of the note field, written by NoteSaveClickListener when Save is pressed.
	 */
	String																			noteText;
	EditText																		noteEditText;
	/**
	 * Assigned by NotePopupWindow.showForSelection, so they are null until the note popup has been
	 * shown once. setNoteColor needs them.
	 */
	ImageView																		noteColor1Button, noteColor2Button,
																																											noteColor3Button,
																																											noteColor4Button,
																																											noteColor5Button,
																																											noteUnderlineButton,
																																											noteNoColorButton;
	private View																			colorPickerView;
	/**
	 * Looked up once in initPopups from the picker layout. setHighlightColor changes their
	 * backgrounds.
	 */
	private ImageView																highlightColor1Button, highlightColor2Button,
																																											highlightColor3Button,
																																											highlightColor4Button,
																																											highlightColor5Button,
																																											highlightUnderlineButton;
	/**
	 * Stored record for the selection being edited. It is null for a new selection or when no
	 * record matches the parsed id.
	 */
	ReadingProgress																	selectedHighlight;

	/**
	 * Builds both popups straight away. The reader is passed to LayoutInflater.from, so it must
	 * already be usable as a Context.
	 */
	public HighlightPopupController(EPUPReader reader) {
		this.reader = reader;
		initPopups();
	}

	/**
	 * Maps 1 to 6 onto purple, blue, green, yellow, red and the underline style of the web view.
	 * It writes colorIndex and currentColor, gives the chosen note button its selected drawable
	 * and resets the other five. For example, setNoteColor(3) sets colorIndex 3, sets currentColor
	 * to greenColor and shows only color3 as selected. Any other index changes nothing. The
	 * no-color button is never restyled.
	 */
	void setNoteColor(int index) {
		switch (index) {
			case 1:
				reader.webReaderFragment.webView.colorIndex = 1;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.purpleColor;
				noteColor1Button.setBackgroundResource(DrawableIds.highlights_color1_selected);
				noteColor2Button.setBackgroundResource(DrawableIds.highlights_color2);
				noteColor3Button.setBackgroundResource(DrawableIds.highlights_color3);
				noteColor4Button.setBackgroundResource(DrawableIds.highlights_color4);
				noteColor5Button.setBackgroundResource(DrawableIds.highlights_color5);
				noteUnderlineButton.setBackgroundResource(DrawableIds.underline);
				break;
			case 2:
				reader.webReaderFragment.webView.colorIndex = 2;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.blueColor;
				noteColor1Button.setBackgroundResource(DrawableIds.highlights_color1);
				noteColor2Button.setBackgroundResource(DrawableIds.highlights_color2_selected);
				noteColor3Button.setBackgroundResource(DrawableIds.highlights_color3);
				noteColor4Button.setBackgroundResource(DrawableIds.highlights_color4);
				noteColor5Button.setBackgroundResource(DrawableIds.highlights_color5);
				noteUnderlineButton.setBackgroundResource(DrawableIds.underline);
				break;
			case 3:
				reader.webReaderFragment.webView.colorIndex = 3;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.greenColor;
				noteColor1Button.setBackgroundResource(DrawableIds.highlights_color1);
				noteColor2Button.setBackgroundResource(DrawableIds.highlights_color2);
				noteColor3Button.setBackgroundResource(DrawableIds.highlights_color3_selected);
				noteColor4Button.setBackgroundResource(DrawableIds.highlights_color4);
				noteColor5Button.setBackgroundResource(DrawableIds.highlights_color5);
				noteUnderlineButton.setBackgroundResource(DrawableIds.underline);
				break;
			case 4:
				reader.webReaderFragment.webView.colorIndex = 4;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.yellowColor;
				noteColor1Button.setBackgroundResource(DrawableIds.highlights_color1);
				noteColor2Button.setBackgroundResource(DrawableIds.highlights_color2);
				noteColor3Button.setBackgroundResource(DrawableIds.highlights_color3);
				noteColor4Button.setBackgroundResource(DrawableIds.highlights_color4_selected);
				noteColor5Button.setBackgroundResource(DrawableIds.highlights_color5);
				noteUnderlineButton.setBackgroundResource(DrawableIds.underline);
				break;
			case 5:
				reader.webReaderFragment.webView.colorIndex = 5;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.redColor;
				noteColor1Button.setBackgroundResource(DrawableIds.highlights_color1);
				noteColor2Button.setBackgroundResource(DrawableIds.highlights_color2);
				noteColor3Button.setBackgroundResource(DrawableIds.highlights_color3);
				noteColor4Button.setBackgroundResource(DrawableIds.highlights_color4);
				noteColor5Button.setBackgroundResource(DrawableIds.highlights_color5_selected);
				noteUnderlineButton.setBackgroundResource(DrawableIds.underline);
				break;
			case 6:
				reader.webReaderFragment.webView.colorIndex = 6;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.underlineStyle;
				noteColor1Button.setBackgroundResource(DrawableIds.highlights_color1);
				noteColor2Button.setBackgroundResource(DrawableIds.highlights_color2);
				noteColor3Button.setBackgroundResource(DrawableIds.highlights_color3);
				noteColor4Button.setBackgroundResource(DrawableIds.highlights_color4);
				noteColor5Button.setBackgroundResource(DrawableIds.highlights_color5);
				noteUnderlineButton.setBackgroundResource(DrawableIds.underline_selected);
				break;
		}
	}

	/**
	 * Called on every showForSelection, so each call replaces the field's earlier focus listener
	 * with a new one.
	 */
	void attachFocusListener(EditText editText) {
		editText.setOnFocusChangeListener(new NoteFocusChangeListener(this));
	}

	/**
	 * Inverse of the setNoteColor mapping. It compares the string against each web view color in
	 * turn and falls back to 1 (purple) when none match. For example, underlineStyle gives 6 and
	 * an unknown string gives 1. The argument must be non-null because equals is called on it.
	 */
	int colorIndexOf(String colour) {
		int colorNo = 1;
		if (colour.equals(reader.webReaderFragment.webView.purpleColor)) {
			colorNo = 1;
		} else if (colour.equals(reader.webReaderFragment.webView.blueColor)) {
			colorNo = 2;
		} else if (colour.equals(reader.webReaderFragment.webView.greenColor)) {
			colorNo = 3;
		} else if (colour.equals(reader.webReaderFragment.webView.yellowColor)) {
			colorNo = 4;
		} else if (colour.equals(reader.webReaderFragment.webView.redColor)) {
			colorNo = 5;
		} else if (colour.equals(reader.webReaderFragment.webView.underlineStyle)) {
			colorNo = 6;
		}
		return colorNo;
	}

	/**
	 * Same index-to-color mapping as setNoteColor, but it restyles the picker's buttons instead of
	 * the note popup's. The web view's colorIndex and currentColor are shared, so both popups
	 * change the same pending color. Indexes outside 1 to 6 do nothing.
	 */
	private void setHighlightColor(int index) {

		switch (index) {
			case 1:
				reader.webReaderFragment.webView.colorIndex = 1;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.purpleColor;
				highlightColor1Button.setBackgroundResource(DrawableIds.highlights_color1_selected);
				highlightColor2Button.setBackgroundResource(DrawableIds.highlights_color2);
				highlightColor3Button.setBackgroundResource(DrawableIds.highlights_color3);
				highlightColor4Button.setBackgroundResource(DrawableIds.highlights_color4);
				highlightColor5Button.setBackgroundResource(DrawableIds.highlights_color5);
				highlightUnderlineButton.setBackgroundResource(DrawableIds.underline);
				break;
			case 2:
				reader.webReaderFragment.webView.colorIndex = 2;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.blueColor;
				highlightColor1Button.setBackgroundResource(DrawableIds.highlights_color1);
				highlightColor2Button.setBackgroundResource(DrawableIds.highlights_color2_selected);
				highlightColor3Button.setBackgroundResource(DrawableIds.highlights_color3);
				highlightColor4Button.setBackgroundResource(DrawableIds.highlights_color4);
				highlightColor5Button.setBackgroundResource(DrawableIds.highlights_color5);
				highlightUnderlineButton.setBackgroundResource(DrawableIds.underline);
				break;
			case 3:
				reader.webReaderFragment.webView.colorIndex = 3;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.greenColor;
				highlightColor1Button.setBackgroundResource(DrawableIds.highlights_color1);
				highlightColor2Button.setBackgroundResource(DrawableIds.highlights_color2);
				highlightColor3Button.setBackgroundResource(DrawableIds.highlights_color3_selected);
				highlightColor4Button.setBackgroundResource(DrawableIds.highlights_color4);
				highlightColor5Button.setBackgroundResource(DrawableIds.highlights_color5);
				highlightUnderlineButton.setBackgroundResource(DrawableIds.underline);
				break;
			case 4:
				reader.webReaderFragment.webView.colorIndex = 4;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.yellowColor;
				highlightColor1Button.setBackgroundResource(DrawableIds.highlights_color1);
				highlightColor2Button.setBackgroundResource(DrawableIds.highlights_color2);
				highlightColor3Button.setBackgroundResource(DrawableIds.highlights_color3);
				highlightColor4Button.setBackgroundResource(DrawableIds.highlights_color4_selected);
				highlightColor5Button.setBackgroundResource(DrawableIds.highlights_color5);
				highlightUnderlineButton.setBackgroundResource(DrawableIds.underline);
				break;
			case 5:
				reader.webReaderFragment.webView.colorIndex = 5;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.redColor;
				highlightColor1Button.setBackgroundResource(DrawableIds.highlights_color1);
				highlightColor2Button.setBackgroundResource(DrawableIds.highlights_color2);
				highlightColor3Button.setBackgroundResource(DrawableIds.highlights_color3);
				highlightColor4Button.setBackgroundResource(DrawableIds.highlights_color4);
				highlightColor5Button.setBackgroundResource(DrawableIds.highlights_color5_selected);
				highlightUnderlineButton.setBackgroundResource(DrawableIds.underline);
				break;
			case 6:
				reader.webReaderFragment.webView.colorIndex = 6;
				reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.underlineStyle;
				highlightColor1Button.setBackgroundResource(DrawableIds.highlights_color1);
				highlightColor2Button.setBackgroundResource(DrawableIds.highlights_color2);
				highlightColor3Button.setBackgroundResource(DrawableIds.highlights_color3);
				highlightColor4Button.setBackgroundResource(DrawableIds.highlights_color4);
				highlightColor5Button.setBackgroundResource(DrawableIds.highlights_color5);
				highlightUnderlineButton.setBackgroundResource(DrawableIds.underline_selected);
				break;
		}
	}

	/**
	 * Both popups get the same window setup. Focusable lets the note field take keyboard input.
	 * Outside-touchable lets the touch interceptors receive ACTION_OUTSIDE and close the popup.
	 * The transparent background leaves only the inflated layout visible.
	 */
	private void initPopups() {
		noteView = LayoutInflater.from(reader).inflate(LayoutIds.note_popup, null, false);
		// Note buttons are not looked up here. That happens later in showForSelection.
		notePopup = new NotePopupWindow(this, noteView, reader);
		notePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		notePopup.setFocusable(true);
		notePopup.setOutsideTouchable(true);
		notePopup.setTouchable(true);
		notePopup.update();
		notePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		notePopup.setTouchInterceptor(new NotePopupTouchListener(this));

		// The picker is inflated without a parent. Its size comes from NotePopupWindow's
		// WRAP_CONTENT settings.
		colorPickerView = LayoutInflater.from(reader).inflate(LayoutIds.highlight_colors, null);
		highlightColor1Button = (ImageView) colorPickerView.findViewById(ViewIds.hilight_color1);
		highlightColor2Button = (ImageView) colorPickerView.findViewById(ViewIds.hilight_color2);
		highlightColor3Button = (ImageView) colorPickerView.findViewById(ViewIds.hilight_color3);
		highlightColor4Button = (ImageView) colorPickerView.findViewById(ViewIds.hilight_color4);
		highlightColor5Button = (ImageView) colorPickerView.findViewById(ViewIds.hilight_color5);
		highlightUnderlineButton = (ImageView) colorPickerView.findViewById(ViewIds.hilight_underline);
		colorPopup = new NotePopupWindow(this, colorPickerView, reader);
		colorPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		colorPopup.setFocusable(true);
		colorPopup.setOutsideTouchable(true);
		colorPopup.setTouchable(true);
		colorPopup.update();
		colorPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// Passing this to the listener has no effect on dismissal: the listener works only through
		// the static colorPopup field.
		colorPopup.setTouchInterceptor(new ColorPopupTouchListener(this));
	}

	/**
	 * The null checks are needed because the outside-touch listeners clear these static fields
	 * after dismissing.
	 */
	public void dismissPopups() {
		if (colorPopup != null && colorPopup.isShowing()) {
			colorPopup.dismiss();
		}
		if (notePopup != null && notePopup.isShowing()) {
			notePopup.dismiss();
		}
	}

	/**
	 * Closes the picker first so the two popups are not shown together, then opens the note popup
	 * in adding-note mode.
	 */
	public void showSelection(String id) {

		if (colorPopup != null && colorPopup.isShowing()) {
			colorPopup.dismiss();
		}
		showSelectionMenu(id, true);
	}

	/**
	 * When id is null the popup is for a new selection. Otherwise id names an existing highlight
	 * and its record is loaded for editing.
	 */
	public void showSelectionMenu(String id, boolean addingNote) {
		AppLog.log(getClass(), "selection id is " + id);
		this.addingNote = addingNote;
		// This must come before setNoteColor and setText. showForSelection assigns the note
		// buttons and clears the edit text, so calling it later would wipe the loaded note text
		// and leave setNoteColor with null buttons on first use.
		notePopup.showForSelection(id);

		if (id == null) {
			// A new selection keeps whatever color the web view last had selected.
			setNoteColor(reader.webReaderFragment.webView.colorIndex);
		} else {
			// Strips the "dt" marker to get the numeric record id. For example, "dt42" becomes
			// "42" and then 42. A non-numeric remainder leaves bmkId null, and that null is passed
			// to getItem.
			String uname = id.replace("dt", "");
			reader.webReaderFragment.webView.selectedId = id;
			Integer bmkId = null;
			try {
				bmkId = Integer.parseInt(uname);
			} catch (NumberFormatException e) {
				bmkId = null;
			}
			selectedHighlight = reader.bookstore.getItem(bmkId);
			if (selectedHighlight != null) {
				// NoteSaveClickListener stores the note text with setLanguage and the color with
				// setBookmark, so these getters read them back.
				noteEditText.setText(selectedHighlight.getLanguage());
				String color = selectedHighlight.getBookmark();
				if (color != null) {
					int index = colorIndexOf(color);
					setNoteColor(index);
				} else {
					// A record with no stored color shows as purple (index 1).
					setNoteColor(1);
				}

			} else {
				setNoteColor(1);
			}
		}

		// A new save listener is bound on each call so it captures this call's id. It replaces the
		// listener from the previous call.
		Button saveBtn = (Button) noteView.findViewById(ViewIds.save);
		saveBtn.setOnClickListener(new NoteSaveClickListener(this, id));

	}

	/**
	 * Each picker color branch restyles the picker, runs Hilite.updateHighlight in the page with
	 * the selection id and color, then calls the web view's own updateHighlight. currentColor
	 * equals the color just sent, because setHighlightColor set it. The underline branch passes
	 * the literal "underline" instead of underlineStyle. Note color buttons only set the pending
	 * color, which is applied when Save is pressed.
	 */
	@Override
	public void onClick(View view) {

		if (view.getId() == ViewIds.hilight_color1) {
			setHighlightColor(1);
			String highlightJavascript = "javascript:Hilite.updateHighlight('" + reader.webReaderFragment.webView.selectedId + "','" + reader.webReaderFragment.webView.purpleColor + "');";
			reader.webReaderFragment.webView.loadUrl(highlightJavascript);
			reader.webReaderFragment.webView.updateHighlight(reader.webReaderFragment.webView.selectedId, reader.webReaderFragment.webView.currentColor);
		} else if (view.getId() == ViewIds.hilight_color2) {
			setHighlightColor(2);
			String highlightJavascript = "javascript:Hilite.updateHighlight('" + reader.webReaderFragment.webView.selectedId + "','" + reader.webReaderFragment.webView.blueColor + "');";
			reader.webReaderFragment.webView.loadUrl(highlightJavascript);
			reader.webReaderFragment.webView.updateHighlight(reader.webReaderFragment.webView.selectedId, reader.webReaderFragment.webView.currentColor);
		} else if (view.getId() == ViewIds.hilight_color3) {
			setHighlightColor(3);
			String highlightJavascript = "javascript:Hilite.updateHighlight('" + reader.webReaderFragment.webView.selectedId + "','" + reader.webReaderFragment.webView.greenColor + "');";
			reader.webReaderFragment.webView.loadUrl(highlightJavascript);
			reader.webReaderFragment.webView.updateHighlight(reader.webReaderFragment.webView.selectedId, reader.webReaderFragment.webView.currentColor);
		} else if (view.getId() == ViewIds.hilight_color4) {
			setHighlightColor(4);
			String highlightJavascript = "javascript:Hilite.updateHighlight('" + reader.webReaderFragment.webView.selectedId + "','" + reader.webReaderFragment.webView.yellowColor + "');";
			reader.webReaderFragment.webView.loadUrl(highlightJavascript);
			reader.webReaderFragment.webView.updateHighlight(reader.webReaderFragment.webView.selectedId, reader.webReaderFragment.webView.currentColor);
		} else if (view.getId() == ViewIds.hilight_color5) {
			setHighlightColor(5);
			String highlightJavascript = "javascript:Hilite.updateHighlight('" + reader.webReaderFragment.webView.selectedId + "','" + reader.webReaderFragment.webView.redColor + "');";
			reader.webReaderFragment.webView.loadUrl(highlightJavascript);
			reader.webReaderFragment.webView.updateHighlight(reader.webReaderFragment.webView.selectedId, reader.webReaderFragment.webView.currentColor);
		} else if (view.getId() == ViewIds.hilight_underline) {
			setHighlightColor(6);
			String highlightJavascript = "javascript:Hilite.updateHighlight('" + reader.webReaderFragment.webView.selectedId + "','" + "underline" + "');";
			reader.webReaderFragment.webView.loadUrl(highlightJavascript);
			reader.webReaderFragment.webView.updateHighlight(reader.webReaderFragment.webView.selectedId, "underline");
		} else if (view.getId() == ViewIds.hilight_nocolor) {

			// The page call runs even when selectedId is null. The native removal and the picker
			// dismissal follow.
			String highlightJavascript = "javascript:Hilite.removeHighlight('" + reader.webReaderFragment.webView.selectedId + "');";
			reader.webReaderFragment.webView.loadUrl(highlightJavascript);
			if (reader.webReaderFragment.webView.selectedId != null) {
				reader.webReaderFragment.webView.removeHighlight(reader.webReaderFragment.webView.selectedId);
			}
			colorPopup.dismiss();
		} else if (view.getId() == ViewIds.hilight_addnote) {
			colorPopup.dismiss();
			addingNote = true;
			showSelectionMenu(reader.webReaderFragment.webView.selectedId, addingNote);
		}

		else if (view.getId() == ViewIds.note_color1) {
			setNoteColor(1);
		} else if (view.getId() == ViewIds.note_color2) {
			setNoteColor(2);
		} else if (view.getId() == ViewIds.note_color3) {
			setNoteColor(3);
		} else if (view.getId() == ViewIds.note_color4) {
			setNoteColor(4);
		} else if (view.getId() == ViewIds.note_color5) {
			setNoteColor(5);
		} else if (view.getId() == ViewIds.note_underline) {
			setNoteColor(6);
		} else if (view.getId() == ViewIds.note_nocolor) {
			// Removes the note from the page and then, through removeHighlight on the web view,
			// for the same id before closing the note popup.
			AppLog.log(getClass(), "Note delete id is" + reader.webReaderFragment.webView.selectedId);
			String highlightJavascript = "javascript:Hilite.removeNote('" + reader.webReaderFragment.webView.selectedId + "');";
			reader.webReaderFragment.webView.loadUrl(highlightJavascript);
			reader.webReaderFragment.webView.removeHighlight(reader.webReaderFragment.webView.selectedId);
			notePopup.dismiss();
		}
	}

}
