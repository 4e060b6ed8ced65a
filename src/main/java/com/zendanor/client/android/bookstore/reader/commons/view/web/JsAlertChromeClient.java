/*
 * Intercepts alert() calls from book pages. A message starting with "CLASS" carries a highlight
 * tag as its third space-separated word, and the stored record for that tag decides which reader
 * menu opens. Every alert is confirmed and reported as handled, so no native dialog is shown.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.content.Context;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

public class JsAlertChromeClient extends WebChromeClient {
	private BookstoreRepository bookStore;
	private Context context;
	private CustomWebView webView;
	public JsAlertChromeClient(Context ctx) {
		context = ctx;
		bookStore = BookStoreSyncManager.getInstance(ctx);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// The alerting view is assumed to be a CustomWebView; any other view type makes this cast
		// throw.
		webView=(CustomWebView)view;
		Log.v("LogTag JavaScript Return::", message);
		String key = "";
		String prefix = "CLASS";
		if (message != null && message != null) {
			if (message.startsWith(prefix)) {
				// Confirming first returns control to the page's alert call before the menu work
				// below.
				result.confirm();
				// For "CLASS x dt7", the third word "dt7" gives id 7. A message with fewer than
				// three words makes the index access throw.
				String[] arrString = message.split(" ");
				Integer highlightId = parseHighlightId(arrString[2]);
				ReadingProgress item = bookStore.getItem(highlightId);
				// Start page 1 opens the note manager and start page 2 opens the highlight
				// selection menu, both with the tag. A missing record or any other start page
				// opens nothing.
				if (item != null && item.getStartPage() == 1) {
					key = arrString[2];
					((EPUPReader)context).noteManager.show(key);
				} else if (item != null && item.getStartPage() == 2) {
					key = arrString[2];
					((EPUPReader)context).highlightManager.showSelectionMenu(key,false);
				}
			} else {
				result.confirm();
			}
		} else {
			result.confirm();
		}
		// Returning true tells the web view that the alert has been handled, so it shows no dialog
		// of its own.
		return true;
	}

	/**
	 * Strips every "dt" and parses the rest, so "dt15" gives 15. A non-numeric rest gives null; a
	 * null value throws, because only NumberFormatException is caught.
	 */
	public static Integer parseHighlightId(final String value) {
		Integer key = null;
		try {
			String tempValue = value.replace("dt", "");
			key = Integer.parseInt(tempValue);
		} catch (NumberFormatException nfe) {
		}
		return key;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
