/*
 * Runnable that evaluates its stored script in the given WebView. The result goes to a
 * ScriptLoadCallback built with this task and the same script text.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.annotation.SuppressLint;
import android.webkit.WebView;

class ScriptEvalTask implements Runnable
{
    private final WebView webView;
    private final  String script;

    ScriptEvalTask(  WebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    @SuppressLint("NewApi")
	public void run() {
    	webView.evaluateJavascript(script, new ScriptLoadCallback(this, script));
    }
}
