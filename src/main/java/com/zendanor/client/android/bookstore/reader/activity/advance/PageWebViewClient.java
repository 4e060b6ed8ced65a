package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the quiz page: a link to the page's close scheme (closegenericmedia://) closes the
 * quiz, which the reader hosts as its enhanced fragment; other links load in the page.
 */
class PageWebViewClient extends WebViewClient {

	final QuizFragment fragment;

	PageWebViewClient(QuizFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.startsWith(fragment.closeScheme)) {
			fragment.reader.removeEnhancedFragment();
			return true;
		}
		return false;
	}
}
