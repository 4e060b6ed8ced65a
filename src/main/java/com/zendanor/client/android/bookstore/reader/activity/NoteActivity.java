/*
 * Lists a book's notes in a tab layout. onCreate publishes a footer holder in NotesFragment's
 * static noteHolder and finds the list. onResume builds a new NoteAdapter from the "bookid" extra
 * each time, attaches it, has it register and load, and wires the item click listener. A
 * configuration change closes the activity, and onDestroy withdraws the holder only if it is still
 * this instance's.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.adapter.NoteAdapter;
import com.zendanor.util.logging.AppLog;

public class NoteActivity extends Activity {

	private String bookId;
	private int position = -1;
	private boolean flag = false;
	static NoteActionListener noteHelper;
	public ListView notesList;
	private HighlightFooterHolder footerHolder;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Android calls this instead of recreating the activity only for the changes the manifest
		// declares as handled. In that case the activity simply closes.
		AppLog.log(getClass(),"onConfigurationChanged::");
	      
	      super.onConfigurationChanged(newConfig);
		
		   finish();
	      }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.tab_notelist);
		// The adapter works the footer through the notebook tab's holder.
		footerHolder = new HighlightFooterHolder(getWindow().getDecorView());
		NotesFragment.noteHolder = footerHolder;

		notesList = (ListView) findViewById(ViewIds.notes_list);
	}

	@Override
	protected void onResume() {
		// The intent must carry extras, or getExtras returns null and this line throws.
		Bundle data = getIntent().getExtras();
		bookId = data.getString("bookid");

		NoteAdapter noteAdapter = new NoteAdapter(this ,bookId);
		notesList.setAdapter(noteAdapter);
		notesList.setClickable(true);
		// Loading starts only after the adapter is attached, so the list is already bound when
		// data arrives.
		noteAdapter.registerAndLoad();
		
		notesList.setOnItemClickListener(new NoteItemClickListener(this));

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The identity check stops this instance from clearing a holder that a newer NoteActivity
		// has already installed.
		if (NotesFragment.noteHolder == footerHolder) {
			NotesFragment.noteHolder = null;
		}
		super.onDestroy();
	}

}
