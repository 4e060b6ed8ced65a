/*
 * Lists a book's highlights in a tab layout. onCreate publishes a footer holder in
 * HighlightsFragment's static contentHolder and finds the list. onResume builds a new
 * HighlightAdapter from the "bookid" extra on every resume and wires the item click listener. A
 * configuration change closes the activity, and onDestroy withdraws the holder it published.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.adapter.HighlightAdapter;
import com.zendanor.util.logging.AppLog;

public class HighlightActivity extends Activity{

	private String bookId;
	private boolean editMode = false;
	private int position = -1;
	public boolean selected = false;
	 static NoteActionListener highlightHelper;
	 public ListView listView;
	private HighlightFooterHolder footerHolder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.tab_hilitelist);
		// The adapter works the footer through the notebook tab's holder.
		footerHolder = new HighlightFooterHolder(getWindow().getDecorView());
		// The holder wraps this window's decor view. It stays reachable through the static field
		// until onDestroy clears it.
		HighlightsFragment.contentHolder = footerHolder;
		
		listView = (ListView) findViewById(ViewIds.hlist);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		AppLog.log(getClass(),"onConfigurationChanged::");
	      
	      super.onConfigurationChanged(newConfig);
		
		   finish();
	      }

	
	@Override
	protected void onResume() {
		Bundle data = getIntent().getExtras();
		bookId = data.getString("bookid");

		HighlightAdapter noteAdapter = new HighlightAdapter(this ,bookId);
		// The adapter is registered before it is attached to the list, and a new one is made on
		// every resume.
		noteAdapter.register();
		listView.setAdapter(noteAdapter);
		listView.setClickable(true);
		listView.setOnItemClickListener(new HighlightItemClickListener(this));
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if it still holds this instance's holder. A newer activity's
		// holder is left in place, and the destroyed window's views are not kept reachable.
		if (HighlightsFragment.contentHolder == footerHolder) {
			HighlightsFragment.contentHolder = null;
		}
		footerHolder = null;
		super.onDestroy();
	}

}
