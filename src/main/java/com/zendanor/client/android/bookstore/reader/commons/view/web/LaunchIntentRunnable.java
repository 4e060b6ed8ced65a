/*
 * Wraps an intent in a Runnable. When run, it casts the JavaScript interface's mContext to the
 * reader activity and starts the intent through that activity's startAnimatedActivity.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.content.Intent;

import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

class LaunchIntentRunnable implements Runnable {
	final JavaScriptInterface jsInterface;
	private final Intent intent;

	LaunchIntentRunnable(JavaScriptInterface jsi, Intent intent) {
		jsInterface = jsi;
		this.intent = intent;

	}

	@Override
	public void run() {
		((EPUPReader) jsInterface.mContext).startAnimatedActivity(intent);
	}
}
