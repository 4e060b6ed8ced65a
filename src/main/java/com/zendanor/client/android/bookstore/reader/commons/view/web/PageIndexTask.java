/*
 * Runnable that parses the stored page text as an integer and passes it, with the interface's
 * context, to applyTheme on the EpubBookManager singleton. Non-numeric text makes run throw
 * NumberFormatException.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;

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
		 EpubBookManager.getInstance().applyTheme(page.intValue(), jsInterface.mContext);
	    }
}
