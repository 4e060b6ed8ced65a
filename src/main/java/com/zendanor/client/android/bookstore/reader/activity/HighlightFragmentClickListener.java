/*
 * Turns a tap on a highlight row into a jump request. The row's ReadingProgress is read, its
 * title, location and note are packed into a string map with selectionType "1", the map goes to
 * the fragment's shared selection listener, and the hosting activity closes.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.HashMap;

class HighlightFragmentClickListener implements AdapterView.OnItemClickListener {
	final HighlightsFragment fragment;

	HighlightFragmentClickListener(HighlightsFragment highlightsFragment) {
		fragment = highlightsFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		ReadingProgress highlight = (ReadingProgress) parent
				.getAdapter().getItem(position);

		HashMap<String, String> selectionData = new HashMap<String, String>();

		selectionData.put("opfId", highlight.getTitle());
		selectionData.put("classId", highlight.getLocation());
		selectionData.put("selectionText", highlight.getNote());
		selectionData.put("selectionType", Integer.toString(1));
		
		System.out.println("Highlights fragment : mEpubSelectionListener : "+HighlightsFragment.selectionListener);

		// selectionListener is static and set through setSelectionListener; with none registered,
		// the tap just closes the activity.
		if (HighlightsFragment.selectionListener != null) {
			HighlightsFragment.selectionListener.showBookmarks(selectionData);
		}

		fragment.getActivity().finish();
	}
}
