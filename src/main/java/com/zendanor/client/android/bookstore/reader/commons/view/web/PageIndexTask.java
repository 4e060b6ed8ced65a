package com.zendanor.client.android.bookstore.reader.commons.view.web;

import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

class PageIndexTask implements Runnable {
    final JavaScriptInterface jsInterface;
	private final String pageText;

	PageIndexTask( JavaScriptInterface jsInterface,String pageText) {
        this.jsInterface = jsInterface;
		this.pageText=pageText;
         
    }
	
	 @Override
	    public void run() {
		  Integer page=Integer.parseInt(pageText);
		 ((EPUPReader) jsInterface.mContext).pageNavigator.openPage(page.intValue(), jsInterface.mContext);
	    }
}
