/*
 * Runnable that passes its stored Intent to startAnimatedActivity on the interface's context. The
 * context must be an EPUPReader for the cast in run to succeed.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.content.Intent;

import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

class ReaderIntentTask implements Runnable {
    final JavaScriptInterface jsInterface;
	private final Intent intent;

	ReaderIntentTask( JavaScriptInterface jsInterface,Intent intent) {
        this.jsInterface = jsInterface;
		this.intent=intent;
    }
	
	 @Override
	    public void run() {
	         ((EPUPReader) jsInterface.mContext).startAnimatedActivity(intent);
	    }
}
