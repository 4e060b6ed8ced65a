/*
 * Holds a page index in a public field, set through setPageIndex.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import com.zendanor.epub.model.SpineItem;

public class PageHolder {

	public int pageIndex;

	public SpineItem getPage() {
		return null;
	}
	
	public void setPageIndex(int pageIndex){
		this.pageIndex = pageIndex;
	}

	public void setPage(SpineItem spineItem) {
		
	}
}
