/*
 * ValueCallback used by ScriptEvalTask. When the WebView delivers the evaluation result,
 * onReceiveValue casts it to String and logScriptLoaded prints the script text, not the result, to
 * standard output.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.annotation.TargetApi;
import android.webkit.ValueCallback;

class ScriptLoadCallback implements  ValueCallback
{

    final ScriptEvalTask runner;
	private final String script;

    ScriptLoadCallback(ScriptEvalTask loader, String script) {
        this.runner = loader;
        this.script=script;
    }

    @TargetApi(11)
	public void logScriptLoaded(String value) {
 

        System.out.println("javascript loaded is"+script);
    }

    @Override
    public void onReceiveValue(Object value) {
               
    	
         logScriptLoaded((String) value);
    }
}
