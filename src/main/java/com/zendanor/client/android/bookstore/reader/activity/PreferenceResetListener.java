/*
 * An Action that ReaderBase builds in onCreate and ConfirmDeleteListener runs when a book is
 * deleted. It clears the extracted GRS9 folder under the external "book" directory and then
 * overwrites the stored book_version.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.SharedPreferences;
import android.os.Environment;

import com.zendanor.client.android.bookstore.reader.Action;

import java.io.File;

class PreferenceResetListener implements Action {
	final ReaderBase readerBase;

	PreferenceResetListener(ReaderBase readerBase) {
		this.readerBase = readerBase;
	}

	@Override
	public void execute() {
		System.out.println("ReaderActivity.ReadBook.onCancelled() updatePreference");
		String epubLauncherPath = Environment.getExternalStorageDirectory()
				.getPath() + File.separatorChar + "book";

		File f = new File(epubLauncherPath, "GRS9");
		// The folder is only removed when it is present.
		if (f.exists()) {
			
			ReaderBase.deleteRecursively(f);
		}
		SharedPreferences s = readerBase.getSharedPreferences(
				"AGS", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor currPref = s.edit();
		// The version is set to a single space, not removed; commit writes at once and returns
		// whether it succeeded.
		currPref.putString("book_version", " ");
		currPref.commit();
	}
}
