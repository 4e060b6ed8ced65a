/*
 * Calls the page's JavaScript scrollTo with readerModel's highlight index and the web view's
 * measured width, then rebuilds the reader's options menu.
 */
package com.zendanor.client.android.bookstore.reader.activity;

class PageScrollTask implements Runnable {

	final PageScrollAnimationListener outer;

	PageScrollTask(PageScrollAnimationListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// A highlight index of 3 and a width of 1080 give javascript:scrollTo(3,1080). The
		// measured width is 0 until the view has been laid out.
		outer.outer.webView
				.loadUrl("javascript:scrollTo("
						+ outer.outer.readerModel.getHighlightIndex() + ","
						+ outer.outer.webView.getMeasuredWidth() + ")");
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(outer.outer.readerActivity);
	}
}
