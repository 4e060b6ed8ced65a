/*
 * Handles taps on rows of BookmarkActivity's list. When the activity's editState is 0, the tap
 * only shows a toast. Otherwise it takes the tapped entry's title and note and passes them to
 * returnResult.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.util.logging.AppLog;

class BookmarkClickListener implements AdapterView.OnItemClickListener {

	final BookmarkActivity activity;

	BookmarkClickListener(BookmarkActivity bookmarkActivity) {
		activity = bookmarkActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		boolean editMode = false;
		// An editState of 0 counts as edit mode here, and any other value lets the tap through.
		editMode = activity.editState == 0;
		if (editMode) {
			Toast.makeText(activity, "Please exit from Edit mode", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The position indexes the adapter's bookmarks list directly, so it must be in range
			// for that list.
			ReadingProgress readingProgress = (ReadingProgress) activity.adapter.bookmarks.get(pos);
			String sessionId = readingProgress.getTitle();
			String value = readingProgress.getNote();
			// The title goes first and the note second.
			activity.returnResult(sessionId, value);
			if (AppLog.isEnabled()) {
				Log.i("BookmarkActivity", "List Has been clicked");
			}
		}
	}

}
