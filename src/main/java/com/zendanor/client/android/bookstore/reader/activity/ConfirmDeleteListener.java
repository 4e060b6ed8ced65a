/*
 * Created by ReaderBase.showAlert as the only button of a non-cancelable dialog, so pressing Ok is
 * the only way to leave that dialog. Every value it needs (shelf item, book manager, reset action,
 * repository) is read from the reader it was given, so it depends on ReaderBase.onCreate and
 * extractIntent2 having run first.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.DialogInterface;

import com.zendanor.client.android.bookstore.disklru.BookDownloader;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;

import java.io.File;

/**
 * Ok handler of the reader alert. It deletes the book's folder under
 * BookDownloader.bookDirectory/GRS9, resets preferences, removes database rows, calls deleteBookshelfBook
 * and closes the reader.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	/**
	 * Reader activity whose fields supply the book name and the services used during the cleanup.
	 */
	final ReaderBase reader;

	ConfirmDeleteListener(ReaderBase reader) {
	
		this.reader = reader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String rootdir = null;

		if (!reader.shelfItem.getLocalName().contains("_")) {
			rootdir = reader.epubSettings.getUid();

		} else {
			rootdir = reader.epubSettings.getCpBooksUid();
		}

		String path = BookDownloader.bookDirectory + File.separatorChar
				+ "GRS9" + File.separatorChar + reader.shelfItem.getLocalName();
		System.out
				.println("ReaderBase.showAlert(...).new OnClickListener() {...}.onClick() path==>"
						+ path);

		File f = new File(path);
		reader.bookManager.removeFile(f);

		// Runs the PreferenceResetListener set up in ReaderBase.onCreate.
		reader.preferenceListener.execute();

		// Removing data from the database
		BookDatabaseHelper databaseHelper = new BookDatabaseHelper(
				reader.getApplicationContext());

		// Each table is checked first, so a table that does not exist is skipped rather than
		// queried.
		if (databaseHelper.tableExists("mediaPath"))
			databaseHelper.deleteBookRows("mediaPath");

		if (databaseHelper.tableExists("mediaPoint"))
			databaseHelper.deleteBookRows("mediaPoint");

		if (databaseHelper.tableExists("meta"))
			databaseHelper.deleteBookRows("meta");

		if (databaseHelper.tableExists("navPoint"))
			databaseHelper.deleteBookRows("navPoint");

		// The shelf entry is removed by the same local name that built the folder path above.
		reader.bookstore.deleteBookshelfBook(reader.shelfItem.getLocalName());
		dialog.dismiss();
		// Dialog first, then the activity, so the reader closes with no window left open.
		reader.finish();
	}
}
