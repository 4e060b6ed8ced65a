/*
 * Tracks the reading position in the web view and maps the current chapter's bookmarks to page
 * labels. startPageLoad and finishPageLoad hand database work to a PageLoadThread, interrupting
 * any one still alive. indexBookmarks then swaps in a new map that hasBookmark, addBookmark,
 * unmarkPage and deleteBookmark use. readerState.getFontSize() picks the math: 1 uses web view
 * scroll and scale, while 2 or 3 use the highlight index, line spacing and brightness values from
 * EpubBookManager. Other values give null labels and results.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.Context;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.commons.view.web.CustomWebView;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.util.logging.AppLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.FutureTask;

public class ReaderPositionTracker
{
	private List bookmarks;
	/**
	 * Volatile because indexBookmarks replaces it from a loader thread. Building into a local map
	 * first means readers see either the old map or the complete new one. It is null until the
	 * first index.
	 */
	private volatile HashMap bookmarksByKey;
	/**
	 * Written on the UI thread by the ScaleUpdater runnables; only scrollPageLabel waits for the
	 * write, so other readers may see an earlier value.
	 */
	float scale;
	CustomWebView webView;
	private EpubBookManager readerState;
	private BookstoreRepository database;
	private Context context;
	private PageLoadThread pageLoader;
	
	
	public ReaderPositionTracker(Context context)
	{
		this.context=context;
		this.readerState=EpubBookManager.getInstance();
		// The context must be an EPUPReader whose web reader fragment already has its web view.
		this.webView=((EPUPReader)context).webReaderFragment.webView;
		this.database=BookStoreSyncManager.getInstance(this.context);
	}
	
	private String pageKey(ReadingProgress p, float singleContentLength,float totalContentLength)
	{
		// return something which uniquely identifies the page
		String key=null;
		if(this.readerState.getFontSize()==1)
		{
			key=this.scrollPageLabel(p, singleContentLength,totalContentLength);
		}
		else if(this.readerState.getFontSize()==2 ||
			    this.readerState.getFontSize()==3)
		{
			key=this.layoutPageLabel(p, singleContentLength,totalContentLength);
		}
		return key;
	}
	
	
	/**
	 * Formats the page scroll or position indicator with 6 decimal places.
	 * @param currentScroll current scroll position
	 * @return the scroll or position value with 6 fractional digits
	 */
	private String formatProgress(Float currentScroll) {
		// String.format without a locale uses the default locale's decimal separator; e.g. 0.25f
		// gives 0.250000 where that separator is a point.
		return String.format("%.6f", currentScroll);
	}

	private String scrollPageLabel(ReadingProgress p, float singleContentLength,float totalContentLength)
	{
		//changes in contentHeight during loading of the page being considered
		FutureTask scaleUpdate=new FutureTask(new ScaleUpdaterOnPageLoad(this), null);
		((EPUPReader)this.context).runOnUiThread(scaleUpdate);
		// get() blocks until the UI thread has copied the scale; runOnUiThread runs it at once
		// when already on the UI thread.
		try
		{
			scaleUpdate.get();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		float contentHeight=scale*singleContentLength;
	    float scrollY=0;
	    
	    try
	    {
	    	// An unparsable note leaves scrollY at 0, which gives Page 1 below.
	    	scrollY = Float.parseFloat(p.getNote());
	    }
	    catch(NumberFormatException ne)
	    {
	    	ne.printStackTrace();
	    }
	    	    
		// Example: scrollY 0.5, scale 2 and singleContentLength 1000 give contentHeight 2000; with
		// totalContentLength 500, (1000+500)/500 = 3, so Page 3.
		int pageNum= Math.round(
								(scrollY*                     //scroll position
								contentHeight +  //height of overall content
								totalContentLength)
								/totalContentLength);     //height of screen visible content
		
		return "Page "+Integer.toString(pageNum);
	}

	void loadBookmarks(String bookTitle, String chapter) {
		// indexBookmarks runs its own query instead of reading this list.
		this.bookmarks=this.database.queryByKey(bookTitle, chapter);
	}
	
	final void indexBookmarks(String bookTitle, String chapter, float totalContentLength, float singleContentLength)
	{
		// maps page keys to the bookmarks of the given chapter
		AppLog.log(this.getClass(), "onFinishLoading:: total content length and single content length"+bookTitle+" ::"+chapter+"::"+totalContentLength+"::"+singleContentLength);
		HashMap map=new HashMap();
		List chapterBookmarks=this.database.queryByKey(bookTitle, chapter);
		if(chapterBookmarks!=null)
		{
			Iterator bookmarkIt=chapterBookmarks.iterator();
			while(bookmarkIt.hasNext())
			{
				ReadingProgress p=(ReadingProgress)bookmarkIt.next();
				// Only bookmarks with total pages above zero and a title equal to chapter are
				// indexed, so items that deleteBookmark saved with zero total pages drop out. The
				// first bookmark for a label wins.
				if((p.getTotalPages().intValue()>0)&&
				(p.getTitle().equals(chapter)))
				{
					String key=this.pageKey(p, totalContentLength,singleContentLength);
					if(!map.containsKey(key))
					{
						map.put(key, p);
					}
				}
			}
		}
		this.bookmarksByKey=map;
	}


	private String layoutPageLabel(ReadingProgress p, float singleContentLength,float totalContentLength)
	{
	    float scrollY=0;
	    
	    try
	    {
	    	scrollY = Float.parseFloat(p.getNote());
	    }
	    catch(NumberFormatException ne)
	    {
	    	ne.printStackTrace();
	    }
		// Math.round rounds halves up: scrollY 2.5, singleContentLength 3 and totalContentLength 1
		// give 7.5, so Page 8.
		int pageNum= Math.round(
								scrollY*
								singleContentLength
								/totalContentLength);
		
		return "Page "+Integer.toString(pageNum);
	}



	public String getCurrentLocation()
	{
		// return a location string pointing to the current position of the epub
		String pageIndicator = null;
		float currentScroll = 0;
		if(this.readerState.getFontSize()==1)
		{
			float singleContentLength=this.webView.getHeight();
			((EPUPReader)context).runOnUiThread(
				      new ScaleUpdaterOnScroll(this));
			// Off the UI thread, runOnUiThread above only queues the scale update, so this may use
			// the previous scale.
			float totalContentLength=this.webView.getContentHeight()*scale;
			// Pages count from 1. For example, scrollY 500 with height 1000 gives 1.5, rounded to
			// 2; with a total of 2000 the result is 0.250000@2.
			int pageNum = Math.round(
									 (this.webView.getScrollY()  //scroll position
									  +singleContentLength
									  )  
									 /singleContentLength);     //height of screen visible content
			System.out.println("getScrollY"+this.webView.getScrollY());		 
			currentScroll = this.webView.getScrollY();
			// To format the value to 6 decimal places
			String singleCurrentScroll = String.valueOf(formatProgress(currentScroll/totalContentLength));
            pageIndicator = (new StringBuilder()).append(singleCurrentScroll).append("@").append(pageNum).toString();		
		}
		else
		{
			if(this.readerState.getFontSize()==2 ||
			   this.readerState.getFontSize()==3)
			{
				// calculate scroll position
				float scale=this.readerState.getBrightness();
				// The local scale declared above shadows the field, so this branch divides by
				// getBrightness. Example: index 4, line spacing 30 and brightness 2 give
				// 60.000000@4. A zero last scroll or line spacing reports 0.000000 with the index.
				int highlightIndex=this.readerState.getHighlightIndex();
				int lastScroll=this.readerState.getLastScroll();
				float oneLineHeight = this.readerState.getLineSpacing();
				if (lastScroll != 0
						&& oneLineHeight != 0) {
					currentScroll = highlightIndex * oneLineHeight / scale;
					// To format the value to 6 decimal places
					String singleCurrentScroll = String
							.valueOf(formatProgress(currentScroll));
		            pageIndicator = (new StringBuilder()).append(singleCurrentScroll).append("@").append(highlightIndex).toString();		

				} else{
					currentScroll = (float) 0.0;

					// To format the value to 6 decimal places
					String singleCurrentScroll = String
							.valueOf(formatProgress(currentScroll));
		            pageIndicator = (new StringBuilder()).append(singleCurrentScroll).append("@").append(highlightIndex).toString();		

				}
			}
		}
		return pageIndicator;
	}

	public void unmarkPage(ReadingProgress p)
	{
		String key=null;
		// Only removes the map entry and leaves the database row, unlike deleteBookmark. Every
		// value other than 1 uses the layout label here, so the key is never null and
		// bookmarksByKey must already exist.
		if(this.readerState.getFontSize()==1)
		{
			float singleContentLength=this.webView.getContentHeight();
			float totalContentLength=this.webView.getHeight();
			key=this.scrollPageLabel(p, singleContentLength, totalContentLength);
		}
		else
		{
			float singleContentLength=this.readerState.getBrightness();
			float oneLineHeight = this.readerState.getLineSpacing();
			key=this.layoutPageLabel(p, singleContentLength,oneLineHeight);
		}
		if (key!=null && ((ReadingProgress)bookmarksByKey.get(key))!= null)
		{
			bookmarksByKey.remove(key);
		}
	}

	public void addBookmark(String key, ReadingProgress progress)
	{
		// Before the first index the bookmark is dropped, and the next indexBookmarks replaces the
		// map with database contents.
		if(this.bookmarksByKey!=null)
		{
			this.bookmarksByKey.put(key, progress);
		}
		// add bookmark to list of existing bookmarks
	}

	public void startPageLoad(String bookTitle, String chapter)
	{
		AppLog.log(this.getClass(), "onStartPageLoad::"+bookTitle+ "   ::: "+chapter);
		// interrupt only sets a flag that PageLoadThread checks once, so an old thread already
		// past that check still finishes its work.
		if(this.pageLoader!=null&&this.pageLoader.isAlive())
		{
			this.pageLoader.interrupt();
			this.pageLoader=new PageLoadThread(this,0,bookTitle, chapter,0,0);
			this.pageLoader.start();
		}else{
			this.pageLoader=new PageLoadThread(this,0,bookTitle, chapter,0,0);
			this.pageLoader.start();
			
		}
		
	}

	/**
	 * Indexes the chapter's bookmarks as queried on the loader thread. If that query returns null,
	 * the map ends up empty.
	 */
	public void finishPageLoad(String bookTitle, String chapter, float totalContentLength, float singleContentLength)
	{
		AppLog.log(this.getClass(),"onLoadPageFinished::"+bookTitle+ "   ::: "+chapter);
		if(this.pageLoader!=null&&this.pageLoader.isAlive())
		{
			this.pageLoader.interrupt();
			this.pageLoader=new PageLoadThread(this,1,bookTitle, chapter,totalContentLength, singleContentLength);
			this.pageLoader.start();
		}else{
			this.pageLoader=new PageLoadThread(this,1,bookTitle, chapter,totalContentLength, singleContentLength);
			this.pageLoader.start();
			
		}
	}

	public boolean hasBookmark(String key)
	{
		return this.bookmarksByKey!=null&&this.bookmarksByKey.containsKey(key);
	}

	public String getProgress()
	{
		// returns the current reading progress as a fraction
		String overallProgress=null;
		if(this.readerState.getFontSize()==1)
		{
			// calculate scroll position if scrolling enabled
			((EPUPReader)context).runOnUiThread(
				      new ScaleUpdaterOnProgress(this));
			float totalContentLength=this.webView.getContentHeight()*scale;
			float singleContentLength=this.webView.getHeight();
			// Unformatted here: scrollY 500 over content height 1000 times scale 2 gives 0.25.
			// Values 2 or 3 give six decimals.
			overallProgress=""+(this.webView.getScrollY()+0f)/totalContentLength;
		}
		else
		{
			if(this.readerState.getFontSize()==2 ||
				this.readerState.getFontSize()==3)
			{
				// calculate scroll position as current page
				int highlightIndex=this.readerState.getHighlightIndex();
				int lastScroll=this.readerState.getLastScroll();
				float totalContentLength=this.readerState.getLineSpacing();
				float singleContentLength=this.readerState.getBrightness();
				if (lastScroll != 0
						&& totalContentLength != 0) {
					// To format the value to 6 decimal places
					String currentScroll = formatProgress(highlightIndex
							* totalContentLength / singleContentLength);
					overallProgress = "" + currentScroll;
				}
				else
				{
					// To format the value to 6 decimal places
					String currentScroll = formatProgress((float)0);
					overallProgress = "" + currentScroll;
				}
			}
		}
		return overallProgress;
	}


	public void deleteBookmark(String key, ReadingProgress p)
	{
		if(this.bookmarksByKey!=null)
		{
			ReadingProgress rp=(ReadingProgress)this.bookmarksByKey.get(key);
			// The key leaves the map even when no stored item is found below.
			this.bookmarksByKey.remove(key);
			// Re-reading by session id makes the save or delete act on the stored copy; nothing is
			// written if it is gone.
			if(rp!=null)
			 rp=this.database.getItem(rp.getSessionId());
			// nothing to delete when no bookmark is stored under the key
			if(rp==null)
			 return;
			// An item with a page number above zero is kept, saved with completed false and zero
			// total pages so indexBookmarks skips it; any other is deleted. With no map, nothing
			// is deleted.
			if(rp.getPageNumber().intValue()>0)
			{
				AppLog.log(this.getClass(), "Bookmark is removed from DB server id greater than zero");
				rp.setCompleted(false);
				rp.setTotalPages(0);
				this.database.saveItem(rp);
			}
			else{
				AppLog.log(this.getClass(), "Bookmark is removed from DB");
				this.database.deleteItemById(rp.getSessionId());
			}
		}
	}
}
