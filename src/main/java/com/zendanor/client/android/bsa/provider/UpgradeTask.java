package com.zendanor.client.android.bsa.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Runs after an upgrade that dropped navPoint and removed the bundled GRS9 book. It waits for the
 * upgrade to finish, builds the content tables again and resets "book_version" in the "AGS"
 * preferences, so the book is copied and indexed again on the next start.
 */
class UpgradeTask extends AsyncTask {

	private final BookDatabaseHelper helper;

	UpgradeTask(BookDatabaseHelper helper) {
		this.helper = helper;
	}

	@Override
	protected Object doInBackground(Object... params) {
		helper.createContentTables();
		SharedPreferences.Editor editor = helper.context.getSharedPreferences("AGS",
				Context.MODE_PRIVATE).edit();
		editor.putString("book_version", " ");
		editor.commit();
		return null;
	}
}
