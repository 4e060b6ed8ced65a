/*
 * Runs on the thread whose Looper it was built on. It turns integer status codes into refresh
 * calls on one list adapter; NoteLoaderThread sends these codes after reloading data. Each code
 * casts the adapter to the type it expects: 0, 2, 3 and 9 to HighlightAdapter, 5, 11 and 13 to
 * BookmarkAdapter, and 8, 10 and 12 to NoteAdapter. Most codes then call notifyDataSetChanged so
 * the list redraws; 0 and 5 only refresh the adapter.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.zendanor.client.android.bookstore.reader.adapter.BookmarkAdapter;
import com.zendanor.client.android.bookstore.reader.adapter.HighlightAdapter;
import com.zendanor.client.android.bookstore.reader.adapter.NoteAdapter;
import com.zendanor.client.android.bookstore.reader.commons.view.RetailProgressDialog;

public class AdapterRefreshHandler extends Handler  {
	private BaseAdapter adapter;
	private Context context;
	private RetailProgressDialog contentView;
	
	/**
	 * Handler's no-argument constructor binds to the calling thread's Looper, so build this on the
	 * UI thread for the adapter calls below to run there.
	 */
	public AdapterRefreshHandler(BaseAdapter adapter, Context context){
		super();
		this.adapter = adapter;
		this.context = context;
		this.contentView = new RetailProgressDialog(this.context);
	}
	
	@Override
    public void handleMessage(Message message) {
		 // A code with no case, such as 7, which NoteLoaderThread sends before every load, leaves
		 // the adapter alone. A code whose cast does not match the adapter's class throws
		 // ClassCastException.
		 switch (message.what) {
         case 0: 
        	 ((HighlightAdapter)this.adapter).refreshHighlights();
        	 
        	 break;
         case 1:
        	 this.adapter.notifyDataSetChanged();
        	 break;
         case 2:
        	 ((HighlightAdapter)this.adapter).refreshHighlightsSorted();
        	 this.adapter.notifyDataSetChanged();
        	 break;
         case 3: 
        	 ((HighlightAdapter)this.adapter).refreshHighlights();
        	 this.adapter.notifyDataSetChanged();
        	
        	 break;
         case 5:
        	 ((BookmarkAdapter)this.adapter).refreshBookmarks();
        	 break;
         case 6:
        	 // 6 is the only code that checks the adapter type, so it does nothing for any other
        	 // adapter.
        	 if(this.adapter instanceof NoteAdapter)
        	 ((NoteAdapter)this.adapter).reloadNotes();
        	 break;
         case 8:
        	 ((NoteAdapter)this.adapter).loadNotes();
        	 this.adapter.notifyDataSetChanged();
        	 break;
         case 9:
        	 ((HighlightAdapter)this.adapter).reloadHighlights();
        	 this.adapter.notifyDataSetChanged();
        	 break;
         case 10:
        	 ((NoteAdapter)this.adapter).refreshNoteList();
        	 this.adapter.notifyDataSetChanged();
        	 break;
         case 11:
        	 ((BookmarkAdapter)this.adapter).reloadBookmarks();
        	 this.adapter.notifyDataSetChanged();
        	 break;
         case 12:
        	 ((NoteAdapter)this.adapter).reloadNotes();
        	 this.adapter.notifyDataSetChanged();
        	 break;
         case 13:
        	 ((BookmarkAdapter)this.adapter).refreshBookmarks();
        	 this.adapter.notifyDataSetChanged();
        	 break;
		 }
		 super.handleMessage(message);
	 }
}
