/*
 * Counts a book's pages chapter by chapter in an offscreen WebView, driven by messages it sends to
 * itself. Message 0 resets the totals and loads the first chapter through a PageLoader; when that
 * page has loaded, message 2 measures it, either through JavaScript or from the view's height.
 * Each count goes through addPageCount, directly or as message 4. That stores the count by chapter
 * id, adds it to the running total and sends message 5 to load the next chapter. Message 3 sets
 * paused, so the next message 5 stops and reports onCountFinished. An attached PageCountDialog
 * receives start, per-chapter and finish callbacks.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zendanor.client.android.bookstore.disklru.DeviceCheck;
import com.zendanor.epub.model.SpineItem;

import java.util.LinkedHashMap;
import java.util.List;

public class PageCountHandler extends Handler {
	private EPUPReader reader;
	private SpineItem currentPage;
	private WebView webView;
	/**
	 * Maps each chapter id to its page count, in the order the chapters were counted.
	 */
	private LinkedHashMap pageCounts;
	/**
	 * Once true, message 5 stops instead of loading the next chapter.
	 */
	public boolean paused = false;
	/**
	 * Index into pages of the chapter being counted.
	 */
	private int currentIndex = 0;
	JavaScript javaScript;
	private PageLoader pageLoader;
	private List pages;
	private PageCountDialog dialog;
	private int pageCount;

	public PageCountHandler(EPUPReader reader) {
		this.reader = reader;
		this.pages = reader.bookManager.getChapterItems();
		webView = new WebView(reader);
		this.pageCounts = new LinkedHashMap();
		javaScript = new JavaScript(this.webView, this.reader, this);
		// Page scripts reach the JavaScript object under the name "AndroidFunction".
		webView.addJavascriptInterface(javaScript, "AndroidFunction");
		WebSettings webSettings = webView.getSettings();

		if (DeviceCheck.supportsTextAutosizing()) {
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		}

		webSettings.setSupportZoom(false);
		this.pageCounts = new LinkedHashMap();
	}

	private void updatePageCount() {
		int counts = 0;
		try {

                // Content height times scale, divided by the view height with integer division, so
                // a partial page is dropped. For example, 2500 at scale 2.0 gives 5000, and 5000 /
                // 1200 = 4.
                int totalHeight =  (int) (webView.getContentHeight() * webView.getScale());
                int pageHeight = webView.getMeasuredHeight();
                counts = totalHeight / pageHeight;
                Log.d("PageCountHandler", "Total Pages for vertical mode is" + counts);

			addPageCount(counts);
		} catch (Exception e) {
		
		}

	}

	public void injectJavascript() {
		javaScript.injectJavascript("");
	}

	public void addPageCount(int count) {
		// The total grows on every call; only storing the count and moving to the next chapter
		// depend on the index check.
		pageCount += count;
		if (currentIndex < pages.size()) {
			Log.d("PageCountHandler", "currentIndex is " + currentIndex);
			Log.d("PageCountHandler", "mPageCountHashMap size is is " + currentIndex);
				reader.bookManager.setScrollPosition(pageCount);
			pageCounts.put(currentPage.getId(), count);
			// Message 5 after each count is what moves counting on to the next chapter.
			this.sendEmptyMessage(5);
			if (this.dialog != null) {
				dialog.onPageCounted(count, currentPage);
			}
		}
	}

	public void setDialog(PageCountDialog dialog) {
		this.dialog = dialog;
		this.dialog.setHandler(this);
	}

	public void startCounting() {
		// paused is cleared here directly, so a pause left from an earlier run does not stop this
		// one at the first message 5.
		this.paused = false;
		this.sendEmptyMessage(0);
	}

	public void pauseCounting() {
		// The pause goes through the queue, so it takes effect only after messages already queued.
		this.sendEmptyMessage(3);
	}

	public int getPageCount() {
		return pageCount;
	}

	public LinkedHashMap getPageCounts() {
		return pageCounts;
	}

	@Override
	public void handleMessage(Message msg) {
		String jsArgs = null;
		switch (msg.what) {
		case 0: // start counting
			Log.d("PageCountHandler", "PageCountHandler:: PAGE_COUNT_START :");

			if (dialog != null) {
				// The dialog gets the previous run's total, because the total is reset to zero
				// only after this call.
				dialog.onCountStarted(pageCount);
			}
			pageCount = 0;
			currentIndex = 0;
			// pages must be non-empty; get(0) on an empty list throws IndexOutOfBoundsException.
			currentPage = (SpineItem) pages.get(currentIndex);
			pageLoader = new PageLoader(reader, this, webView, currentPage);
			// The loader is posted to the reader's UI thread, where WebView calls must be made.
			reader.runOnUiThread(pageLoader);
			break;
		case 2: // page loaded, measure it
			
			// Font size 2 is measured through JavaScript. For example, line spacing 1.5 and scale
			// 1.2 give "getScrollwidth(1.5,1.2)". Any other font size is measured vertically by
			// updatePageCount.
			if(reader.bookManager.getFontSize() == 2){
				jsArgs = "pagination(" + reader.bookManager.getLineSpacing() + ","
						+ reader.bookManager.getFontScaleValue() + ","
						+ reader.bookManager.getFontSize() + ")";
				pageLoader.evaluateScript(jsArgs, webView);
				
				jsArgs = "getScrollwidth(" + reader.bookManager.getLineSpacing() + ","
						+ reader.bookManager.getFontScaleValue() + ")";
				pageLoader.evaluateScript(jsArgs, webView);
			}
			else{
				updatePageCount();
			}
			
			break;
		case 3: // pause counting
			this.paused = true;
			break;
		case 4: // page count reported
			// The count is read from the message bundle under the key "pagecount".
			int count = msg.getData().getInt("pagecount");
			addPageCount(count);
			break;

		case 5: // next page
			currentIndex++;
			if (currentIndex < pages.size() && !this.paused) {
				currentPage = (SpineItem) pages.get(currentIndex);
				pageLoader = new PageLoader(reader, this, webView, currentPage);
				reader.runOnUiThread(pageLoader);
			} else {
				// Reached when the chapters run out or counting is paused: clears pending message
				// 5, marks counting paused and reports the total.
				this.removeMessages(5);
				paused = true;
				if (dialog != null) {
					dialog.onCountFinished(pageCount);
				}
			}

			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
