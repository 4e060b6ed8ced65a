/*
 * Decrypts one spine item of the reader's book and loads it into the given WebView, after
 * installing a ReaderWebViewClient that calls back into this loader. For account id "0" the key
 * and IV come from the reader's strings; for any other account a secure store decrypts a
 * preference saved under ReaderActivity.bookId. applyFontFamily and applyTextAlign inject CSS
 * rules for the book's saved font and alignment through JavaScript.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.Context;
import android.webkit.WebView;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.crypto.AesDecryptor;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.keystore.SecureStoreFactory;
import com.zendanor.preferences.AppPreferences;

/**
 * Loads one chapter into the page counter's off-screen web view, decrypted the way the reader
 * loads it. When the page has finished, ReaderWebViewClient applies the book's font settings and
 * sends message 2 to the counter.
 */
public class PageLoader implements Runnable {

	final EPUPReader reader;
	final PageCountHandler loadState;
	final WebView webView;
	private final SpineItem spineItem;

	public PageLoader(EPUPReader reader, PageCountHandler loadState,
			WebView webView, SpineItem spineItem) {
		this.reader = reader;
		this.loadState = loadState;
		this.webView = webView;
		this.spineItem = spineItem;
	}

	@Override
	public void run() {
		// The client is set before loading so that it receives this page's load events.
		webView.setWebViewClient(new ReaderWebViewClient(this));
		String url = EpubBookManager.getInstance().getItemUrl(spineItem);
		DownloadedBook book = reader.shelfItem;
		String html;
		// A null account id takes the secure-store branch.
		if (book.getAccountId() != null && book.getAccountId().equals(Integer.toString(0))) {
			html = AesDecryptor.decryptFileWithKey(url, reader.keyString, reader.ivString,
					reader);
		} else {
			String key = SecureStoreFactory.create(reader, Context.MODE_PRIVATE).decrypt(
					AppPreferences.getInstance(reader).getGooglePlayString(ReaderActivity.bookId));
			html = AesDecryptor.decryptFile(url, reader, key);
		}
		// The chapter URL serves as the base URL, so relative links and images resolve against the
		// chapter's own location.
		webView.loadDataWithBaseURL(url, html, "application/xhtml+xml", "utf-8", "");
	}

	public void evaluateScript(String script, WebView view) {
		JavaScript.loadJavascript(script, view);
	}

	/**
	 * A book without a stored font keeps the page's own fonts.
	 */
	public void applyFontFamily() {
		String font = AppPreferences.getInstance(reader).getReaderFontType(
				reader.shelfItem.getBookId());
		// When a font is stored, the rule is set with the selector '*', so it reaches every
		// element of the page.
		if (font != null)
			evaluateScript("setCSSRule('*','"
					+ String.format(ReaderSettingsPopup.fontFamilyFormat, font) + "')", webView);
	}

	public void applyTextAlign() {
		String align = AppPreferences.getInstance(reader).getReaderAlignType(
				reader.shelfItem.getBookId());
		if (align != null)
			evaluateScript("setCSSRule('*','"
					+ String.format(ReaderSettingsPopup.textAlignFormat, align) + "')", webView);
	}
}
