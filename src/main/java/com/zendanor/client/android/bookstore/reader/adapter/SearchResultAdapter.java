/*
 * Shows a list of SearchResult entries, each row giving a chapter name and its count in the
 * Roboto-Medium font. The list is a raw ArrayList cast item by item, so it must hold only
 * SearchResult objects.
 */
package com.zendanor.client.android.bookstore.reader.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter
{
	ArrayList results;
    
	public SearchResultAdapter() 
	{
		super();
	}
	public SearchResultAdapter(ArrayList results) 
	{
		super();
		this.results = results;
	}
	@Override
	public int getCount() 
	{
		// The no-argument constructor leaves results null, which reads as an empty list.
		return results != null ? results.size() : 0;
	}

	@Override
	public Object getItem(int index) 
	{
		if(results != null)
		{
			return (SearchResult) results.get(index);
		}
		return null;
	}

	@Override
	public long getItemId(int index) 
	{
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) 
	{
		// Inflates a fresh row on every call and ignores convertView, so nothing from an earlier
		// row carries over.
		View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.epub_search_item, null);
		Typeface typeFace=Typeface.createFromAsset(parent.getContext().getAssets(),"fonts/Roboto-Medium.ttf");
		try
		{
			TextView chapterName = (TextView)view.findViewById(ViewIds.chapter_name);
			chapterName.setTypeface(typeFace);
			TextView searchCount = (TextView)view.findViewById(ViewIds.search_count);
			searchCount.setTypeface(typeFace);
			SearchResult searchResult = (SearchResult) results.get(index);
			chapterName.setText(searchResult.getChapterName());
			searchCount.setText(searchResult.getCount()+"");			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return view;
	}

}
