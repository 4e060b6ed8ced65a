/*
 * Applies one search update to the dialog's list on the UI thread, where SearchTask sends every
 * change to these views.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

import com.zendanor.client.android.bookstore.reader.adapter.SearchResult;
import com.zendanor.client.android.bookstore.reader.adapter.SearchResultAdapter;

class SearchResultRunnable implements Runnable {
	final SearchDialog dialog;
	private final SearchResult result; 
	private final boolean clearOnly;

	SearchResultRunnable(SearchDialog dialog, SearchResult result,
			boolean clearOnly) {
		this.dialog = dialog;
		this.result = result;
		this.clearOnly = clearOnly;
	}

	@Override
	public void run() {
		// A result is appended and the adapter rebuilt over the whole list, so the list shows
		// every result found so far.
		if (result != null) {
			dialog.searchResults.add(result);
			SearchResultAdapter searchAdapter = new SearchResultAdapter(
					dialog.searchResults);
			if (searchAdapter.getCount() > 0) {
				dialog.resultText.setVisibility(View.GONE);
				dialog.resultList.setVisibility(View.VISIBLE);
				dialog.resultList.setAdapter(searchAdapter);
			} else {
				dialog.resultList.setVisibility(View.GONE);
				dialog.resultText.setVisibility(View.VISIBLE);
			}
		} else {
			// With no result, clearOnly true means the search ended empty and shows the no-results
			// text; false is the start-of-search reset that hides it.
			if (clearOnly) {
				dialog.resultList.setVisibility(View.GONE);
				dialog.resultText.setVisibility(View.VISIBLE);
			} else {
				dialog.resultList.clearChoices();
				dialog.resultText.setVisibility(View.GONE);
			}
		}
	}
}
