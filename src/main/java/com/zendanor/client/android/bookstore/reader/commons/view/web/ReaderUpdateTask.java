/*
 * Runnable that casts the interface's context to EPUPReader and calls toggleWebActionMenu on it.
 * Any other context type makes the cast fail.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

class ReaderUpdateTask implements Runnable {
    final JavaScriptInterface jsInterface;

	ReaderUpdateTask( JavaScriptInterface jsInterface) {
        this.jsInterface=jsInterface;
    }
	
	 @Override
	    public void run() {
		 ((EPUPReader) jsInterface.mContext).toggleWebActionMenu();
	    }
}
