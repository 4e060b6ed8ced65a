/*
 * Toggles the synced flag of the one highlight it was built with, which the adapter shows as a
 * checkbox tick, then redraws the whole list so the drawable updates.
 */
package com.zendanor.client.android.bookstore.reader.adapter;

import android.view.View;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

class HighlightClickListener implements View.OnClickListener {
	
	private final ReadingProgress highlight;
	final HighlightAdapter adapter;
	
	HighlightClickListener(final HighlightAdapter adapter, final ReadingProgress highlight){
	
		this.adapter = adapter;
		this.highlight = highlight;
		
	}
	
	@Override
	public void onClick(View view)
	{	
		if(highlight.isSynced()){
			highlight.setSynced(false);
		}
		else{
			highlight.setSynced(true);
		}
		
		
		adapter.notifyDataSetChanged();
	}

}
