/*
 * Loads chapter XHTML that came through SearchTask's store-key decryption path into the search
 * dialog's web view on the UI thread, like HighlightLoadRunnable.
 */
package com.zendanor.client.android.bookstore.reader.activity;

class PlainLoadRunnable implements Runnable {

	private final String html;
	private final String baseUrl;
	final SearchTask task;

	PlainLoadRunnable(SearchTask task, String baseUrl, String html)
	{
		this.task=task;
		this.baseUrl = baseUrl;
		this.html = html;
	}
	@Override
	public void run() {
		task.dialog.webView.loadDataWithBaseURL(baseUrl, html,
				"application/xhtml+xml", "utf-8", "");
	}
}
