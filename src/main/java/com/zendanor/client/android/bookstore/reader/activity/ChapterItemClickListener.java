/*
 * Handles taps in TocFragment's table of contents. It builds the display title, indenting entries
 * below depth 0, and ignores an entry whose title is "Index". For any other non-empty title it
 * notifies the static tocCallback, marks the row selected and finishes the activity.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zendanor.epub.model.TocEntry;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {

	final TocFragment chapterList;

	ChapterItemClickListener(TocFragment chapterList) {
		this.chapterList = chapterList;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		TocEntry entry = (TocEntry) chapterList.tocAdapter.getItem(pos);
		String title;
		// Entries at depth 0 get no indent, and deeper entries are prefixed by
		// createIndent(depth).
		if (entry.getDepth() == 0)
			title = entry.getTitle();
		else
			title = chapterList.createIndent(entry.getDepth()) + entry.getTitle();
		// The check runs on the title after indentation is added, case ignored. A null or empty
		// title fails both branches, so the tap does nothing.
		if (title != null && title.length() > 0
				&& title.equalsIgnoreCase("Index")) {
			// the "Index" entry is not selectable
		} else if (title != null && title.length() > 0) {
			if (TocFragment.tocCallback != null) {
				TocFragment.tocCallback.onContentReady(entry);
			}
			// The row is marked selected even when no callback is registered.
			chapterList.tocAdapter.setSelectedIndex(pos);
			chapterList.getActivity().finish();
		}
	}
}
