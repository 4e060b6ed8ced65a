/*
 * Copies the web view's scale into the tracker; getProgress posts it to the UI thread without
 * waiting.
 */
package com.zendanor.client.android.bookstore.reader.activity;

class ScaleUpdaterOnProgress implements Runnable
{
	final ReaderPositionTracker tracker;


	ScaleUpdaterOnProgress(ReaderPositionTracker readerpositiontracker)
	{
		super();
		tracker = readerpositiontracker;
	}

	public void run()
	{
	   tracker.scale = tracker.webView.getScale();
   }
}
