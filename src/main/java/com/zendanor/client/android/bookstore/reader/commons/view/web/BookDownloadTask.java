/*
 * Runnable that, when run, casts the interface's mContext to EPUPReader and has its
 * highlightManager show the selection at the stored ReadingProgress location. The cast fails with
 * ClassCastException if the context is any other type.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

class BookDownloadTask implements Runnable {
    final JavaScriptInterface jsInterface;
	private final ReadingProgress book;
	
	BookDownloadTask( JavaScriptInterface jsInterface,ReadingProgress book) {
        this.jsInterface = jsInterface;
		this.book=book;    
    }
	
	 @Override
	    public void run() {
		  ((EPUPReader) jsInterface.mContext).highlightManager.showSelection(book.getLocation());
	    }
}
