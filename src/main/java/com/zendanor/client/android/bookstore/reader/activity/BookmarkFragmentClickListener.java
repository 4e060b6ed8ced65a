/*
 * Turns a tapped bookmark row into a map of strings. It sends the map to BookmarkFragment's static
 * selection listener, if one is set, and then finishes the hosting activity.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.HashMap;

class BookmarkFragmentClickListener implements AdapterView.OnItemClickListener {

	final BookmarkFragment fragment;

	BookmarkFragmentClickListener(BookmarkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The item is read through the adapter given to the callback, so the position matches what
		// the list shows.
		ReadingProgress readingProgress = (ReadingProgress) parent.getAdapter()
				.getItem(pos);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("opfId", readingProgress.getTitle());
		map.put("selectionPercentage", readingProgress.getNote());
		// Bookmark taps always send a selectionType of "3".
		map.put("selectionType", Integer.toString(3));
		map.put("classId", Integer.toString(readingProgress.getSessionId()));
		if (BookmarkFragment.selectionListener != null)
			BookmarkFragment.selectionListener.showBookmarks(map);
		// This runs even with no listener registered, so the tap then only closes the screen.
		fragment.getActivity().finish();
	}
}
