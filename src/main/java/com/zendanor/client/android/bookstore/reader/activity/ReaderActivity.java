package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.Action;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.epub.model.Book;

/**
 * The "opening book" screen. It takes the book from the shelf intent, parses it with ReadBookTask
 * and hands over to EPUPReader, or shows why the book cannot be opened.
 */
public class ReaderActivity extends Activity {

	/** The book being opened, shared with ReadBookTask and the reader's key lookups. */
	public static DownloadedBook book;
	public static String bookId;

	Book epub;
	TextView loadingText;
	View loadingLayout;
	String ivString;
	String keyString;
	Context context;
	AsyncTask pendingTask;
	Action preferenceListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.reader_ui);
		context = this;
		loadingLayout = findViewById(ViewIds.bookOpenProgress);
		loadingText = (TextView) findViewById(ViewIds.reader_progresss);
		preferenceListener = new ClearBookCallback(this);

		Intent intent = getIntent();
		book = (DownloadedBook) intent
				.getSerializableExtra("com.galrano.grs.android.bookstore.reader.shelf");
		bookId = intent.getStringExtra("app.bookid");
		ivString = intent.getStringExtra("iv_string");
		keyString = intent.getStringExtra("key_string");

		pendingTask = new ReadBookTask(this);
		pendingTask.execute(new String[0]);
	}

	/**
	 * The alert cannot be cancelled: its Ok clears the stored books and closes the screen.
	 */
	void showAlert(String message, String title) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferenceListener.execute();
						dialog.dismiss();
						finish();
					}
				}).create().show();
	}
}
