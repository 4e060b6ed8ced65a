/*
 * Runs one ReaderPositionTracker step off the UI thread: mode 0 loads bookmarks, mode 1 builds the
 * page-key index, and any other mode does nothing.
 */
package com.zendanor.client.android.bookstore.reader.activity;

class PageLoadThread extends Thread
{
	private String bookTitle;
	private String chapter;
	private float totalContentLength,singleContentLength;
	private int mode=-1;
	final ReaderPositionTracker tracker;


	PageLoadThread(ReaderPositionTracker tracker,int mode,String bookTitle, String chapter, float totalContentLength, float singleContentLength)
	{
		super();
		this.tracker=tracker;
		this.mode=mode;
		this.bookTitle=bookTitle;
		this.chapter=chapter;
		this.totalContentLength=totalContentLength;
		this.singleContentLength=singleContentLength;
	}

	public void run()
	{
		switch(mode)
		{
		case 0:
			// Interruption is checked once, before the work, so a thread interrupted after this
			// point still runs its call to the end.
			if(!this.isInterrupted())
			tracker.loadBookmarks(chapter, bookTitle);
			else
				return;
			break;
		case 1:
			if(!this.isInterrupted())
			tracker.indexBookmarks(chapter, bookTitle, totalContentLength, singleContentLength);
			else
				return;
			break;
		default:
			break;
		}
		super.run();
	}
}
