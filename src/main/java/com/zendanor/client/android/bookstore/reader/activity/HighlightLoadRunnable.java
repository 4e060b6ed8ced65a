/*
 * Loads one chapter's decrypted XHTML into the search dialog's own web view, posted by SearchTask
 * to the UI thread because WebView calls must run there.
 */
package com.zendanor.client.android.bookstore.reader.activity;

class HighlightLoadRunnable implements Runnable {

	private final String html;
	private final String baseUrl;
	final SearchTask task;

	HighlightLoadRunnable(SearchTask task, String baseUrl, String html)
	{
		this.task = task;
		this.baseUrl = baseUrl;
		this.html = html;
	}

	@Override
	public void run() {
		task.dialog.webView.loadDataWithBaseURL(baseUrl, html,
				"application/xhtml+xml", "utf-8", "");
	}
}
