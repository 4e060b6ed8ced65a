/*
 * Toggles the synced flag of the one entry it was built with, which the adapter shows as a
 * checkbox tick, then redraws the whole list so the drawable updates.
 */
package com.zendanor.client.android.bookstore.reader.adapter;

import android.view.View;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

class BookmarkClickListener implements View.OnClickListener{
	
	private final ReadingProgress bookmark;
	final BookmarkAdapter adapter;
	
	BookmarkClickListener(final BookmarkAdapter BookmarkAdapter, final ReadingProgress bookmark){
	
		this.adapter = BookmarkAdapter;
		this.bookmark = bookmark;
		
	}
	
	@Override
	public void onClick(View view)
	{	
		if(bookmark.isSynced()){
			bookmark.setSynced(false);
		}
		else{
			bookmark.setSynced(true);
		}
		
		
		adapter.notifyDataSetChanged();
	}

}
