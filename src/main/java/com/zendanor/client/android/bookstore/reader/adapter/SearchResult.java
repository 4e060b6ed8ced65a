/*
 * Carries one search hit for the reader: the spine item it was found in, the chapter name and
 * count that SearchResultAdapter displays, and an excerpt, all set after construction through
 * setters.
 */
package com.zendanor.client.android.bookstore.reader.adapter;

import com.zendanor.epub.model.SpineItem;

public class SearchResult
{
	private SpineItem chapter;
	private int count;
	private String chapterName;
	private String excerpt;
	
	public SpineItem getChapter() 
	{
		return chapter;
	}

	public void setCount(int count) 
	{
		this.count = count;
	}

	public void setChapter(SpineItem chapter) 
	{
		this.chapter = chapter;
	}

	public void setChapterName(String chapterName) 
	{
		this.chapterName = chapterName;
	}

	public String getChapterName() 
	{
		return chapterName;
	}

	public void setExcerpt(String excerpt) 
	{
		this.excerpt = excerpt;
	}

	public int getCount() 
	{
		return count;
	}

}
