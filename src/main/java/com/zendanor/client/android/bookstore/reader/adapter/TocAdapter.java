/*
 * Lists table-of-contents entries, indenting each title by one tab per depth level and rendering
 * it through Html.fromHtml. The highlighted row is kept in a static index, so every TocAdapter
 * instance shares the same selection.
 */
package com.zendanor.client.android.bookstore.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.epub.model.TocEntry;

import java.util.List;

/**
 * Adapter class for Toc. A table of contents adapter containing all the chapters
 * along with an indication of depth.
 */
public class TocAdapter extends BaseAdapter 
{
	
	/**
	 * Static, so setting it through one adapter moves the highlight in all of them; it starts at
	 * the first row.
	 */
	public static int selectedIndex 	= 0;
	
	List sharedList;
	
	private List items;
	
	private Context context;
	
	public  TocAdapter(){}
	
	public TocAdapter(Context context,List items) 
	{
		this.items = items;
		this.context = context;
		sharedList = EpubBookManager.spineItems;
	}
	
	/**
	 * Indent the chapter depending on the chapter depth.
	 */
    private String indent(int indentLevel)
    {
    	// For example, level 2 yields two tab characters; level 0 or a negative level yields an
    	// empty string.
    	String indentString = "";

    	for (int index = 0; index < indentLevel; index++)
    	{
    		indentString = indentString + "\t";
    	}

    	return indentString;
    }
    
	/**
	 * Get the selected index
	 */
    public int getSelectedIndex() 
    {
      	return selectedIndex;       
    }

    /**
	 * Set the selected index
	 */
    public void setSelectedIndex(int position) 
    {
    	selectedIndex = position;
    }
    
	@Override
	public int getCount() 
	{	
		return items != null ? items.size() 
						     : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return items != null ? items.get(position) 
							 : null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new view on every call means unselected rows never keep an earlier highlight colour.
		View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.epub_toc_item, null);
		TextView chapterName = (TextView)view.findViewById(ViewIds.toc_item_chapter_name);
		// Needs the context given to the two-argument constructor.
		Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");
		chapterName.setTypeface(typeFace);
		
		if(position == getSelectedIndex())
		{
			// Alpha 180 of 255, about 71% opaque, behind opaque white text.
			view.setBackgroundColor(Color.argb(180, 101, 126, 170));
			
			chapterName.setTextColor(0xffffffff);
		}
		// Items must be TocEntry objects.
		TocEntry item = (TocEntry)items.get(position);
		if(item.getDepth() == 0)
		{
			chapterName.setText(Html.fromHtml(item.getTitle()));
		}
		else
		{
			chapterName.setText(Html.fromHtml(indent(item.getDepth())+item.getTitle()));	
		}	
		
		return view;
	}
	

	

}
