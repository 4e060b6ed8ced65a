/*
 * Removes one annotation from the reader, but only when the given opfId equals the file name held
 * by readerModel. Action 1 removes a highlight and action 2 a note, both by running Hilite
 * JavaScript in the web view. Action 3 unmarks a bookmark through bookmarkStore and rebuilds the
 * options menu. Any other action does nothing.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

class HighlightRemovalTask implements Runnable {

	private final String opfId;

	private final int action;

	private final ReadingProgress bookmark;

	final EpubReaderFragment outer;

	HighlightRemovalTask(EpubReaderFragment outer, String opfId, int action,
			ReadingProgress bookmark) {
		this.outer = outer;
		this.opfId = opfId;
		this.action = action;
		this.bookmark = bookmark;
	}

	@Override
	public void run() {
		// opfId must be non-null, and a mismatch with the loaded file makes the whole task a
		// no-op.
		if (opfId.equals(outer.readerModel.getFileName())) {
			switch (action) {
			case 1:
				// The element id is "dt" plus the session id, so session 42 gives
				// Hilite.removeHighlight('dt42');. Actions 1 and 2 need a non-null bookmark,
				// because only action 3 checks for null.
				EpubReaderFragment.loadJavascript("Hilite.removeHighlight('dt"
						+ bookmark.getSessionId() + "');",
						outer.webView);
				break;
			case 2:
				EpubReaderFragment.loadJavascript("Hilite.removeNote('dt"
						+ bookmark.getSessionId() + "');",
						outer.webView);
				break;
			case 3:
				if (bookmark != null) {
					outer.bookmarkStore.unmarkPage(bookmark);
					// The options menu is rebuilt right after the page is unmarked.
					android.support.v4.app.ActivityCompat.invalidateOptionsMenu(outer.readerActivity);
				}
				break;
			default:
				break;
			}
		}
	}
}
