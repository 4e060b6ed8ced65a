/*
 * When a note row in NoteActivity's list is tapped, copies the ReadingProgress at that position
 * into a string map. It hands the map to NoteActivity's static noteHelper to show, then finishes
 * the activity. If noteHelper is null, nothing happens and the activity stays open.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.HashMap;

class NoteItemClickListener implements AdapterView.OnItemClickListener {

    final NoteActivity activity;

    NoteItemClickListener(NoteActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        ReadingProgress rp =
                (ReadingProgress) parent.getAdapter().getItem(position);

        // The map holds the title as opfId, the location as classId, the note text as
        // selectionText, and a fixed selectionType of "2".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("opfId", rp.getTitle());
        map.put("classId", rp.getLocation());
        map.put("selectionText", rp.getNote());
        map.put("selectionType", Integer.toString(2));
        if (NoteActivity.noteHelper != null) {
            NoteActivity.noteHelper.showBookmarks(map);
            activity.finishFromChild(activity);
        }

    }
}
