/*
 * Save handler for the note popup, bound to one selection id. With no id it creates a new note or
 * highlight on the web view, depending on whether note text was typed. With an id it updates the
 * loaded record's text, color and type, saves it, and runs matching Hilite scripts in the page. In
 * every case it then closes the note popup.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;
import com.zendanor.client.android.bookstore.reader.commons.view.web.ReaderWebViewClient;
import com.zendanor.util.logging.AppLog;

class NoteSaveClickListener implements OnClickListener {
	final HighlightPopupController highlightPopupController;
	/**
	 * Captured when showSelectionMenu binds the listener. Null means a new, unsaved selection.
	 */
	private final String				selectedId;

	NoteSaveClickListener(
			HighlightPopupController highlightPopupController,
			String selectedId) {
		this.highlightPopupController = highlightPopupController;
		this.selectedId = selectedId;
	}

	@Override
	public void onClick(View v) {

		// Trimmed, so text made only of spaces counts as empty and produces a highlight rather
		// than a note.
		highlightPopupController.noteText = highlightPopupController.noteEditText.getText().toString().trim();
		if (selectedId == null) {
			// Create highlight or note
			if (highlightPopupController.noteText.length() > 0 && !highlightPopupController.noteText.toString().equals("")) {
				AppLog.log(getClass(), "Inside note creation for first time ");
				highlightPopupController.reader.webReaderFragment.webView.addNote(highlightPopupController.noteText);
			} else {
				AppLog.log(getClass(), "creating highlight for first time ");
				highlightPopupController.reader.webReaderFragment.webView.highlightSelection();
			}
		} else {
			// editing
			if (highlightPopupController.selectedHighlight != null) {
				highlightPopupController.selectedHighlight.setLanguage(highlightPopupController.noteText);
				// Restyles the note buttons to match the chosen color. A color string that is not
				// recognized falls back to index 1.
				highlightPopupController.setNoteColor(highlightPopupController.colorIndexOf(highlightPopupController.reader.webReaderFragment.webView.currentColor));
				highlightPopupController.selectedHighlight.setBookmark(highlightPopupController.reader.webReaderFragment.webView.currentColor);
				String javascript;
				// A record with a positive page number has setCompleted(false) called on it before
				// it is saved.
				if (highlightPopupController.selectedHighlight.getPageNumber().intValue() > 0) {
					highlightPopupController.selectedHighlight.setCompleted(false);
				}
				// Four cases, chosen by addingNote and whether the text is empty. Adding with text
				// turns the highlight into a note. Adding without text updates the highlight
				// color. Not adding without text turns a note back into a highlight. Not adding
				// with text updates the note color. In every case startPage is 2 when the text is
				// non-empty and 1 when it is empty, and the record is saved before the scripts
				// run.
				if (highlightPopupController.addingNote && highlightPopupController.noteText.length() > 0) {
					highlightPopupController.selectedHighlight.setStartPage(2);
					highlightPopupController.reader.bookstore.saveItem(highlightPopupController.selectedHighlight);
					// Removes the plain highlight before applying the note for the same id.
					javascript = "Hilite.removeHighlight('" + selectedId + "');";
					JavaScriptInterface.loadJavascript(javascript, highlightPopupController.reader.webReaderFragment.webView);
					// The record's getNote value is passed through escapeJs before it goes inside
					// the quoted script argument.
					javascript = "Hilite.applyNoteFromXpath('" + ReaderWebViewClient.escapeJs(highlightPopupController.selectedHighlight.getNote()) + "','"
							+ selectedId + "','" + highlightPopupController.selectedHighlight.getBookmark() + "');";
					JavaScriptInterface.loadJavascript(javascript, highlightPopupController.reader.webReaderFragment.webView);
					highlightPopupController.addingNote = false;

				} else if (highlightPopupController.addingNote && highlightPopupController.noteText.length() == 0) {
					highlightPopupController.selectedHighlight.setStartPage(1);
					highlightPopupController.reader.bookstore.saveItem(highlightPopupController.selectedHighlight);
					javascript = "Hilite.updateHighlight('" + selectedId + "','" + highlightPopupController.selectedHighlight.getBookmark()
							+ "');";
					JavaScriptInterface.loadJavascript(javascript, highlightPopupController.reader.webReaderFragment.webView);
					highlightPopupController.addingNote = false;

				} else if (!highlightPopupController.addingNote && highlightPopupController.noteText.length() == 0) {
					highlightPopupController.selectedHighlight.setStartPage(1);
					highlightPopupController.reader.bookstore.saveItem(highlightPopupController.selectedHighlight);
					// Removes the note, then reapplies the same range as a plain highlight.
					javascript = "Hilite.removeNote('" + selectedId + "');";
					JavaScriptInterface.loadJavascript(javascript, highlightPopupController.reader.webReaderFragment.webView);
					javascript = "Hilite.applyHighlightFromXpath('" + ReaderWebViewClient.escapeJs(highlightPopupController.selectedHighlight.getNote()) + "','" + selectedId
							+ "','" + highlightPopupController.selectedHighlight.getBookmark() + "');";
					JavaScriptInterface.loadJavascript(javascript, highlightPopupController.reader.webReaderFragment.webView);
					highlightPopupController.addingNote = false;
				} else {
					highlightPopupController.selectedHighlight.setStartPage(2);
					highlightPopupController.reader.bookstore.saveItem(highlightPopupController.selectedHighlight);
					// This branch addresses the note by the record's location rather than by
					// selectedId. addingNote is already false here.
					javascript = "Hilite.updateNote('" + highlightPopupController.selectedHighlight.getLocation() + "','" + highlightPopupController.reader.webReaderFragment.webView.currentColor
							+ "');";
					JavaScriptInterface.loadJavascript(javascript, highlightPopupController.reader.webReaderFragment.webView);
				}
			}
		}
		// Runs on every path, including a new selection and an edit with no loaded record.
		HighlightPopupController.notePopup.dismiss();

	}
}
