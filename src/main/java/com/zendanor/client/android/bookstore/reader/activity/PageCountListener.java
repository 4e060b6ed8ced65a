/*
 * Progress callbacks from PageCountHandler: at the start, for each counted chapter, and with the
 * final total.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import com.zendanor.epub.model.SpineItem;

public interface PageCountListener {
	public void onPageCounted(int pageCount, SpineItem item);

	public void onCountStarted(int pageCount);

	public void onCountFinished(int pageCount);
}
