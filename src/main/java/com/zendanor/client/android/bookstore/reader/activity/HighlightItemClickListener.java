/*
 * Handles a tap on a row of the highlight list: it reads the row's ReadingProgress item, packs its
 * title, location and note into a string map with a fixed selection type, and passes the map to
 * the shared static highlight helper before finishing the activity.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.HashMap;

class HighlightItemClickListener implements AdapterView.OnItemClickListener {

	HighlightItemClickListener(HighlightActivity activity) {
		super();
		this.activity = activity;
	}

	private final HighlightActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final ReadingProgress crData = (ReadingProgress) ((Adapter) parent
				.getAdapter()).getItem(position);

		final HashMap<String, String> valuesMap = new HashMap<String, String>();
		valuesMap.put("opfId", crData.getTitle());
		valuesMap.put("classId", crData.getLocation());
		valuesMap.put("selectionText", crData.getNote());
		valuesMap.put("selectionType", Integer.toString(1));
		// When no helper is set, the tap is ignored and the activity stays open.
		if (HighlightActivity.highlightHelper != null) {
			HighlightActivity.highlightHelper.showBookmarks(valuesMap);
			activity.finishFromChild(activity);
		}

	}
}
