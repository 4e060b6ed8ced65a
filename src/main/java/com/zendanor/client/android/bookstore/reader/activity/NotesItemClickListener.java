/*
 * When a note is tapped, copies the ReadingProgress at that position into a map with opfId,
 * classId, selectionText and a selectionType of "2". It passes the map to NotesFragment's static
 * selectionListener if one is set, then finishes the host activity.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.HashMap;

/**
 * Event listener class for list of notes.
 */
class NotesItemClickListener implements AdapterView.OnItemClickListener {

    final NotesFragment fragment;

    NotesItemClickListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        ReadingProgress rp =
                (ReadingProgress) arg0.getAdapter().getItem(position);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("opfId", rp.getTitle());
        map.put("classId", rp.getLocation());
        map.put("selectionText", rp.getNote());
        map.put("selectionType", Integer.toString(2));
        if (NotesFragment.selectionListener != null) {
            NotesFragment.selectionListener.showBookmarks(map);
        }
        // The host activity is finished even when no listener is registered.
        fragment.getActivity().finish();

    }
}
