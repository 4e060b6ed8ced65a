/*
 * Calls the page's JavaScript scrollTo with readerModel's highlight index and the web view's
 * measured width, then rebuilds the reader's options menu.
 */
package com.zendanor.client.android.bookstore.reader.activity;

class ScrollToTask implements Runnable {

	final ScrollAnimationListener outer;

	ScrollToTask(ScrollAnimationListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// An index of 5 and a width of 720 give javascript:scrollTo(5,720). The width is 0 before
		// layout.
		outer.outer.webView
				.loadUrl("javascript:scrollTo("
						+ outer.outer.readerModel.getHighlightIndex() + ","
						+ outer.outer.webView.getMeasuredWidth() + ")");
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(outer.outer.readerActivity);
	}
}
