/*
 * Turns a tapped bookmark row into a map with opfId, selectionPercentage and a fixed selectionType
 * of "3". It shows a toast, and only when BookmarkList's static bookmarkHelper is set does it hand
 * over the map and finish the list.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.HashMap;

class BookmarkListClickListener implements AdapterView.OnItemClickListener {

	final BookmarkList list;

	BookmarkListClickListener(BookmarkList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The toast appears on every tap, before the item is read.
		Toast.makeText(list.getApplicationContext(), "BookmarkList",
				Toast.LENGTH_LONG).show();
		ReadingProgress readingProgress = (ReadingProgress) parent.getAdapter()
				.getItem(pos);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("opfId", readingProgress.getTitle());
		map.put("selectionPercentage", readingProgress.getNote());
		map.put("selectionType", Integer.toString(3));
		// Without a helper, nothing is reported and the screen stays open.
		if (BookmarkList.bookmarkHelper != null) {
			BookmarkList.bookmarkHelper.showBookmarks(map);
			list.finishFromChild(list);
		}
	}
}
