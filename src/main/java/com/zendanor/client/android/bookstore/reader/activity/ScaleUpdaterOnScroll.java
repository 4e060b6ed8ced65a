/*
 * Copies the web view's scale into the tracker; getCurrentLocation posts it to the UI thread
 * without waiting.
 */
package com.zendanor.client.android.bookstore.reader.activity;

class ScaleUpdaterOnScroll implements Runnable
{
	final ReaderPositionTracker tracker;


	ScaleUpdaterOnScroll(ReaderPositionTracker readerpositiontracker)
	{
		super();
		tracker = readerpositiontracker;
	}

	public void run()
	{
	   tracker.scale = tracker.webView.getScale();
   }
}
