/*
 * Holds a base URL and markup so that loading them into a SearchDialog's web view can be handed
 * off as a Runnable.
 */
package com.zendanor.client.android.bookstore.reader.activity;

// Loads the given content into the host's web view.
class LoadDataRunnable implements Runnable {

	final SearchDialog host;
	private final String baseUrl;
	private final String htmlData;

	LoadDataRunnable(final SearchDialog host, final String url, final String data) {
		this.host = host;
		baseUrl = url;
		htmlData = data;
	}

	@Override
	public void run() {
		// The content is declared as application/xhtml+xml in UTF-8, and baseUrl is used to
		// resolve relative references in the markup.
		host.webView.loadDataWithBaseURL(baseUrl, htmlData,
				"application/xhtml+xml", "utf-8", "");
	}

}
