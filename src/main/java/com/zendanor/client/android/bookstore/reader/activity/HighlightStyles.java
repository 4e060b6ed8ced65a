/*
 * Gathers, from a given EPUPReader, its book manager, the shared AppPreferences instance and the
 * reader fragment's web view. It keeps these next to a fixed list of CSS rules for highlight
 * classes. The constructor only collects references and changes nothing.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import com.zendanor.preferences.AppPreferences;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.commons.view.web.CustomWebView;

public class HighlightStyles {

	/**
	 * Six entries, each a CSS rule for one class from .highlight to .highlight5.
	 */
	private final String highlightCss[] = {
			".highlight { background-color: #ffffd6!important; }",
			".highlight1 { background-color: #f0ddff !important",
			".highlight2{ background-color: #dcebfb !important }",
			".highlight3 { background-color: #d5f9d1 !important }",
			".highlight4 {background-color: #ffffd6 !important }",
			".highlight5 { background-color: #ffdcdc !important }" };

	EPUPReader reader;

	private EpubBookManager settings;

	private CustomWebView webView;

	private AppPreferences dictionary;

	public HighlightStyles(EPUPReader reader) {
		this.reader = reader;
		settings = reader.bookManager;
		dictionary = AppPreferences.getInstance(reader);
		// The reader's webReaderFragment must already hold its web view at construction, because
		// the reference is captured only once.
		webView = reader.webReaderFragment.webView;
	}
}
