/*
 * Shows a book's bookmarks in a dialog-themed window pinned to the top of the screen, with an edit
 * button that switches the list in and out of edit mode. onCreate reads the "bookid" and
 * "bookname" extras, builds a BookmarkAdapter and, when the activity is recreated after a
 * configuration change, restores edit mode, selection and button look from the BookmarkSelection
 * kept by onRetainNonConfigurationInstance. onClick toggles editState and refreshes the list.
 * returnResult hands a chapter id and percentage back to the caller with RESULT_OK and closes the
 * window.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.Strings;
import com.zendanor.client.android.bookstore.reader.Styles;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.adapter.BookmarkAdapter;
import com.zendanor.util.logging.AppLog;

public class BookmarkActivity extends Activity {

	BookmarkAdapter adapter;
	private String bookId;
	public ListView listView;
	private Button editButton;
	private TextView headTextView;
	private boolean editMode = false;
	/**
	 * Edit-button state: 0 means edit mode is on, and any other value (-1 by default) means it is
	 * off. It is read by updateEditButton and carried across recreation.
	 */
	int editState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme has to be set before super.onCreate and setContentView, so that the window and
		// the inflated views pick up the dialog style.
		setTheme(Styles.epub_toc_dialog);
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.bookmarks);
		// The adapter works the footer through the notebook tab's holder.
		BookmarkFragment.footerHolder = new HighlightFooterHolder(getWindow().getDecorView());

		// Colour 0 gives a fully transparent window background. The window wraps its content in
		// width, fills the height and is anchored to the top.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		this.getWindow().setGravity(Gravity.TOP);

		 editButton = (Button) findViewById(ViewIds.edit_bookmarks);
		 
		 listView= (ListView) findViewById(android.R.id.list);
		 
		 headTextView= (TextView) findViewById(ViewIds.bookmark_textview_head);
		 
		 Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		 headTextView.setTypeface(font);
		 
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras. Without them getExtras returns null and this
		// line throws.
		bookId = bundle.getString("bookid");
		
		setTitle(bundle.getString("bookname"));

		// Returns the object that the previous instance gave back from
		// onRetainNonConfigurationInstance, or null on a fresh start. Only the fresh-start path
		// leaves edit mode off and editState at -1.
		BookmarkSelection selection = (BookmarkSelection) getLastNonConfigurationInstance();
		if (selection != null) {
			// the adapter is not retained, so a restored activity needs a new one
			adapter = new BookmarkAdapter(this, bookId);
			editMode = selection.isSelected();
			adapter.setSelectedHolder(selection.getData());
			adapter.setListView(listView);
			editState  = selection.position;
			// Brings the button's text and background in line with the restored state, for example
			// editState 0 shows the done text on the delete background.
			updateEditButton(editState);
			
		} else {
			adapter = new BookmarkAdapter(this, bookId);
		}
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new BookmarkClickListener(this));
	}

	
	/**
	 * Only 0 selects the done text with the delete background. Every other value, including -1,
	 * selects the delete text with the plain button background.
	 */
	private void updateEditButton(int buttonState){
		if(buttonState == 0){
		editButton.setText(Strings.btn_txt_done);
		editButton.setBackgroundResource(DrawableIds.delete_button_bg);
		}else{
			editButton.setText(Strings.btn_txt_delete);
			editButton.setBackgroundResource(DrawableIds.button_bg);
	}
	}
	
	/**
	 * Drops any selected holder and hands the list view back to the adapter before notifying it,
	 * so every row is redrawn without a selection.
	 */
	private void refreshList(boolean isSelected, ListView listView){
		adapter.setSelectedHolder(null);
		adapter.setListView(listView);
		adapter.notifyDataSetChanged();
	}
	
	void returnResult(String chapterId, String percentage) {
		Intent i = new Intent();
		i.putExtra("chapter_id", chapterId);
		i.putExtra("percentage", percentage);
        setResult(RESULT_OK, i);
        finish();
	}
	
	/**
	 * Each tap on the edit button flips the state. For example, -1 becomes 0 with edit mode on,
	 * and a second tap turns 0 back into -1 with edit mode off. Clicks from any other view are
	 * ignored.
	 */
	public void onClick(View v) {
		if (v.getId() == ViewIds.edit_bookmarks) {
			if(editState != 0){
				editState = 0;
				editMode = true;
			}else{
				editState = -1;
				editMode = false;
			}
			
		
			updateEditButton(editState);
			refreshList(editMode, listView);
			
	}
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
		if (AppLog.isDebugEnabled()) {
			Log.i("BookmarkActivity", "onResume is called");
		}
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
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		super.onRetainNonConfigurationInstance();
		BookmarkSelection bookmarkSelection = new BookmarkSelection(this);
		bookmarkSelection.set(editMode, adapter.getSelectedHolder(), null, editState);
		return bookmarkSelection;
	}

}
