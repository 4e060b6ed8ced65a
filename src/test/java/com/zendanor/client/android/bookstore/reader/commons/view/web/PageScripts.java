package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Keeps every script the app asks a web view to run (loadUrl "javascript:" and
 * evaluateJavascript), where Robolectric's web view keeps only the last. No script runs.
 */
@Implements(WebView.class)
public class PageScripts extends ShadowWebView {

	public static final List<String> run = new ArrayList<String>();

	@Implementation
	protected void loadUrl(String url) {
		if (url != null && url.startsWith("javascript:"))
			run.add(url.substring("javascript:".length()));
		super.loadUrl(url);
	}

	@Implementation
	protected void evaluateJavascript(String script, ValueCallback<String> callback) {
		run.add(script);
		super.evaluateJavascript(script, callback);
	}

	/** The scripts run so far that contain this text. */
	public static List<String> containing(String text) {
		List<String> found = new ArrayList<String>();
		for (String script : run)
			if (script.contains(text))
				found.add(script);
		return found;
	}
}
