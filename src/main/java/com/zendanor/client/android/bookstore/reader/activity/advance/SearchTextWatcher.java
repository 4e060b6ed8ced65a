/*
 * Drives the enhanced book's search from its text field. Non-empty text swaps the content list for
 * the search list and starts a new SearchTask, cancelling the one in activity.listener if it is
 * still queued or running. Empty text hides the search views, shows the content list, drops the
 * saved search positions and restores the reading position.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	
	final EnhancedBookFragment activity;
	
	SearchTextWatcher(EnhancedBookFragment activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable str) {
		String queryString = str.toString();
		Log.d("Debug", queryString);
		if(queryString != null && queryString.length() != 0) {
			activity.searchList.setVisibility(View.VISIBLE);
			activity.contentList.setVisibility(View.GONE);
			// cancel a search that is still queued or running before starting a new one
			if (activity.listener.getStatus() == AsyncTask.Status.RUNNING || activity.listener.getStatus() == AsyncTask.Status.PENDING) {
				activity.listener.cancel(true);
            }
			// An AsyncTask can execute only once, so each keystroke needs a new task, stored so
			// that the next change can cancel it.
			activity.listener = new SearchTask(activity);
			activity.listener.execute(queryString);
		
		} else {
			activity.searchList.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
		
			activity.contentList.setVisibility(View.VISIBLE);
			
			// The saved search group and child positions are removed and committed before
			// restorePosition runs.
			activity.prefsEditor.remove("search_grp_position");
			activity.prefsEditor.remove("search_child_position");
			activity.prefsEditor.commit();
			
		   activity.restorePosition();
		}
	}

	/**
	 * Only the text after an edit is acted on; the other two callbacks are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	
}
