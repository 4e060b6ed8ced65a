/*
 * Lists a book's bookmarks inside a tab layout. onCreate installs the footer holder in
 * BookmarkFragment's static field, finds the list and reads the "bookid" and "bookname" extras.
 * onResume reads the book id again and attaches a newly built BookmarkAdapter with a click
 * listener each time the activity comes to the foreground. A configuration change closes the
 * activity instead of keeping it.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.adapter.BookmarkAdapter;
import com.zendanor.util.logging.AppLog;

public class BookmarkList extends Activity {

	private String bookId;
	private int position = -1;
	private boolean clickable = false;
	 static NoteActionListener bookmarkHelper;
	 public ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.tab_book_marklist);
		// The adapter works the footer through the notebook tab's holder.
		BookmarkFragment.footerHolder = new HighlightFooterHolder(getWindow().getDecorView());
	
		listView = (ListView) findViewById(ViewIds.btitle);

		Bundle bundle = this.getIntent().getExtras();
		bookId = bundle.getString("bookid");
		
		setTitle(bundle.getString("bookname"));
	}
	

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Android calls this instead of recreating the activity only for the changes the manifest
		// declares as handled. In that case the activity simply closes.
		AppLog.log(getClass(),"onConfigurationChanged::");
	      
	       super.onConfigurationChanged(newConfig);
		
		   finish();
	   }

	@Override
	protected void onPause() {
		if (AppLog.isDebugEnabled()) {
			Log.i("BookmarkActivity", "onPause is called");
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// A new adapter is built on every resume, so the list is rebuilt from scratch each time
		// the activity returns to the foreground. The intent must carry extras, or getExtras
		// returns null and this line throws.
		Bundle data = getIntent().getExtras();
		bookId = data.getString("bookid");
		System.out.println("book id"+bookId);
		BookmarkAdapter bookmarkAdapter=new BookmarkAdapter(this,bookId);
	    listView.setAdapter(bookmarkAdapter);
	    bookmarkAdapter.register();
	    listView.setClickable(true);
	    bookmarkAdapter.register();
	    listView.setOnItemClickListener(new BookmarkListClickListener(this));
		super.onResume();
	}

	@Override
	protected void onStart() { 
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (AppLog.isDebugEnabled()) {
			Log.i("BookmarkActivity", "onStop is called");
		}
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
}
