/*
 * Draws the stored highlights of the current file on a background thread. Then, on the UI thread,
 * it finishes any pending search jump and makes the WebView visible. The owner's static
 * sTaskFinished flag is cleared in onPreExecute and set again on completion or on cancellation.
 * Each instance can run only once, so the owner builds a new one for every startHighlightTask
 * call.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.os.AsyncTask;

class HighlightTask extends AsyncTask<Void, Void, Void> {
	final ReaderWebViewClient owner;

	HighlightTask(ReaderWebViewClient client) {
		owner = client;
	}
	protected Void loadHighlights(Void... paramArrayOfHighlights) {
		if (!isCancelled()) {
			owner.applyHighlights(this);
		}
		return null;
	}

	protected void onHighlightsLoaded(Void result) {
		if (owner.webView.isSearching) {

			owner.evaluateJavascript("gotoHighlightLink('"+ ReaderWebViewClient.escapeJs(owner.webView.titleId) + "')", owner.webView);
		}
		owner.webView.isSearching = false;
		owner.sTaskFinished = true;
		// 1000 is the message's what code, not a delay, so the WebView is shown as soon as the UI
		// thread handles the message.
		new ShowWebViewAfterHighlightHandler(this).sendEmptyMessage(1000);
	}
	@Override
	protected Void doInBackground(Void... paramArrayOfParams) {
		return this.loadHighlights(paramArrayOfParams);
	}

	@Override
	protected void onPreExecute() {
		owner.sTaskFinished = false;
	}
	@Override
	protected void onCancelled() {
		owner.sTaskFinished = true;
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(Void result) {
		this.onHighlightsLoaded(result);
	}
}
