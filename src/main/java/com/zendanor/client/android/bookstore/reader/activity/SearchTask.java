/*
 * Background task that searches the book's chapters one at a time. For each chapter it decrypts
 * the content, posts it to the dialog's WebView, waits for the page to load, runs the JavaScript
 * search, waits for it to finish, and adds a result if the bridge reports a positive count. The UI
 * thread and the worker take turns through the dialog's pageLoaded flag and the bridge's finish
 * flag, and the worker resets each flag after it sees it. When the loop completes, the result list
 * is saved on the book manager and searching is cleared; cancellation is checked once per chapter.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.zendanor.util.logging.AppLog;
import com.zendanor.client.android.bookstore.reader.Strings;
import com.zendanor.client.android.bookstore.reader.adapter.SearchResult;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.crypto.AesDecryptor;
import com.zendanor.preferences.AppPreferences;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.epub.model.TocEntry;

class SearchTask extends AsyncTask<Void, Void, Void> {
	final SearchDialog dialog;
	private final ProgressDialog progressDialog;
	private int loadedCount = 0;

	SearchTask(SearchDialog dialog) {
		this.dialog = dialog;
		progressDialog = new ProgressDialog(this.dialog.getContext());
	}

	/**
	 * Any error in the loop is stored in searchError instead of thrown, so onPostExecute still
	 * runs and unlocks the input.
	 */
	protected Void searchInBackground(Void... params) {
		try {
			dialog.javaScript.search_count.clear();
			dialog.searchResults.clear();
			dialog.resultCount = 0;
			boolean completed = true;
			if (AppLog.isDebugEnabled())
				AppLog.log(EPUPReader.class, "Inside doInBackground SearchDialog.");
	        		
			for (int itemId = 0; itemId < dialog.spineItems.size(); itemId++) {
				SpineItem item = (SpineItem) dialog.spineItems.get(itemId);				
				String data = dialog.reader.getItemUrl(item);
				// The base URL is the chapter URL up to its last slash, so relative links resolve;
				// for example .../OEBPS/ch1.xhtml gives .../OEBPS.
				String baseUrl = data.substring(0, data.lastIndexOf("/"));
				final AppPreferences appPreferences=AppPreferences.getInstance(dialog.activity);
				final DownloadedBook book = dialog.activity.shelfItem;
				// Books whose publisher is "0" use the activity's key and IV with decryptAes; all
				// others decrypt a stored preference string with the secure store and pass the
				// result to AesDecryptor.
				if (book.getPublisher() != null
						&& book.getPublisher().equals(
								Integer.toString(0))) {					
						String htmlValue = dialog.decryptAes(data, dialog.activity.keyString,
								dialog.activity.ivString);
						final Runnable showHighlights = new HighlightLoadRunnable(this,baseUrl, htmlValue);
						dialog.activity.runOnUiThread(showHighlights);
				} else {					
					String googleplayString = appPreferences.getGooglePlayString(ReaderActivity.bookId);
					String k = dialog.secureStore.decrypt(googleplayString);
					String htmlVal = AesDecryptor.decryptFile(data, dialog.activity,k);	

					final Runnable showHighlights = new PlainLoadRunnable(this,baseUrl, htmlVal);
					dialog.activity.runOnUiThread(showHighlights);
				}

				// Wait until the web view has finished loading the chapter
				while (!dialog.pageLoaded) {
					AppLog.isDebugEnabled();
				}
				// Reset before the search runs so the next wait ends only on the next chapter's
				// own load.
				dialog.pageLoaded = false;
				final Runnable showHighlighting = new SearchJsRunnable(this);
				dialog.activity.runOnUiThread(showHighlighting);
				
				// Wait until the JavaScript search has finished
				while (!dialog.javaScript.is_serch_finish) {
					AppLog.isDebugEnabled();
				}
				dialog.javaScript.is_serch_finish = false;

				// Cancellation is seen only after a chapter's search finishes; a cancelled run
				// skips saving results and clearing searching, and onCancelled clears searching
				// instead.
				if (isCancelled()) {
					completed = false;
					break;
				}
				if (item != null) {
					TocEntry searchItem = dialog.reader.getTocEntryForItem(item);
					// Only chapters with a TOC entry and a positive match count become results.
					if ((searchItem != null) && (dialog.javaScript.count > 0)) {
						SearchResult result = new SearchResult();
						// With an initialized manager the label comes from the database by
						// navigation id and stays unset if none is found; otherwise the TOC title
						// is used.
						if (dialog.reader.isInitialized()) {    						
							if (searchItem.getId() != null) {
								System.out
										.println("SearchDialog.SearchTask.doInBackground() item.getId()==>"
												+ searchItem.getId());
								String chapterName = dialog.provider.getLabelFromNavId(searchItem
										.getId());
								System.out
										.println("EPUPReader.addNewBookmark()"
												+ chapterName);
								if (chapterName != null) {
									result.setChapterName(chapterName);
								}
							}
						} else {
							result.setChapterName(searchItem.getTitle());
						}

						result.setExcerpt(searchItem.getId());
						result.setChapter(item);						
						result.setCount(dialog.javaScript.count);						
					    // Reset to -1 so the next chapter is counted only if the bridge sets a new
					    // positive value.
					    dialog.javaScript.count=-1;
						dialog.addSearchResult(result, false);
						dialog.resultCount++;
					}
				}
			}
			// A search that completes with no matches posts the no-results view.
			if (completed) {
				if (dialog.resultCount == 0) {
					dialog.addSearchResult(null, true);
				}
				dialog.reader.setBookmarks(dialog.searchResults);
				dialog.searching = false;
			}
		} catch (Exception e) {
			dialog.searchError = e;
			System.out.println("SEARCH TASK = " + e);
		}

		return null;
	}

	/**
	 * Runs on the UI thread after a normal finish, including one that stored an error, to unlock
	 * the input and hide the progress views.
	 */
	protected void onSearchFinished(Void result) {
		dialog.searchButton.setEnabled(true);
		dialog.searchButton.setAlpha(1.0f);
		dialog.setSearchEnabled(true);
		dialog.statusText.setText(dialog.activity.getResources().getString(
				Strings.search_completed));
		dialog.statusText.setVisibility(View.INVISIBLE);
		dialog.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return searchInBackground(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dialog.searching = false;
	}

	@Override
	protected void onPostExecute(Void result) {
		onSearchFinished(result);
	}

	@Override
	protected void onPreExecute() {
		dialog.javaScript.search_count.clear();
		dialog.searchResults.clear();
		dialog.resultCount = 0;
		dialog.statusText
				.setText(dialog.activity.getResources().getString(Strings.searching_string));
		dialog.statusText.setVisibility(View.VISIBLE);
		dialog.progressBar.setVisibility(View.VISIBLE);
		dialog.addSearchResult(null, false);

	}
}
