/*
 * Runs the page's search() JavaScript with the dialog's escaped term, on the UI thread as WebView
 * requires.
 */
package com.zendanor.client.android.bookstore.reader.activity;

class SearchJsRunnable implements Runnable {
	final SearchTask task;

	SearchJsRunnable(SearchTask task) {
		this.task=task;
	}

	@Override
	public void run() {
		JavaScript.loadJavascript("search('" + task.dialog.searchText + "')", task.dialog.webView);
	}		
}
