/*
 * Prepares the bundled GRS9.epub and opens it in ReaderActivity, as an AsyncTask run from
 * HomePage. onPreExecute runs first on the UI thread. It shows homePage.loadingDialog, loads the
 * saved book version into fourthValue and the bundled book_version.txt into fifthValue. It sets
 * homePage.isLandscape to true only when the versions match and both the epub and the book/GRS9
 * folder are already on external storage. doInBackground then copies the epub when isLandscape is
 * false and saves the book to the bookshelf. onPostExecute dismisses the dialog and starts the
 * reader. All shared state lives in HomePage fields and the static HomePage.bookHelper.
 */
package com.galrano.grs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.zendanor.client.android.bookstore.reader.activity.ReaderActivity;
import com.zendanor.client.android.bsa.database.DataSourceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BookCopyTask extends AsyncTask<Void, Void, Void> {

	final HomePage homePage;

	public BookCopyTask(HomePage homePage) {
		this.homePage = homePage;
	}

	/**
	 * Background body. It copies the epub only when onPreExecute left isLandscape false, then
	 * always fills bookHelper and saves it to the bookshelf data source, whatever the copy
	 * outcome.
	 */
	protected Void copyAssets(Void... params) {
		AssetManager assetManager;
		String[] files;
		assetManager = null;
		files = null;
		if (!homePage.isLandscape) {
			assetManager = homePage.getAssets();

			try {
				files = assetManager.list("");
			} catch (IOException e) {
				Log.e("tag", "Failed to get asset file list.", e);
			}

			if (files != null)
				for (String filename : files) {
					if (filename.equals("GRS9.epub")) {
						File targetFile = new File(
								android.os.Environment
										.getExternalStorageDirectory().getPath()
										+ File.separatorChar + "ebooks",
								filename);

						// Copy the bundled book only when it is not on external storage yet
						if(!targetFile.exists()){
							InputStream in = null;
							OutputStream out = null;
							File fOut = null;

							try {
								in = assetManager.open(filename);
								fOut = new File(
										android.os.Environment
												.getExternalStorageDirectory()
												.getPath()
												+ File.separatorChar
												+ "ebooks", filename);
								// Creates the ebooks folder first, because FileOutputStream throws
								// an IOException when the parent directory is missing.
								fOut.getParentFile().mkdirs();
								out = new FileOutputStream(fOut);
								homePage.copyStream(in, out);
							} catch (IOException e) {
								Log.e("tag", "Failed to copy asset file: "
										+ filename, e);
								// Removes a partly written file, so a later run sees it as absent
								// and copies again instead of keeping a truncated book.
								if (fOut != null) {
									fOut.delete();
								}
							} finally {
								// Close failures are ignored, so a failure closing the input
								// stream does not stop the output stream from closing.
								if (in != null) {
									try {
										in.close();
									} catch (IOException e) {
									}
								}
								if (out != null) {
									try {
										out.close();
									} catch (IOException e) {
									}
								}

							}
						}
						
					}
				}

			// Saved after the asset loop, so the next onPreExecute compares the bundled version
			// against this one; commit writes synchronously, which runs here off the UI thread.
			SharedPreferences.Editor editor = homePage.getSharedPreferences("AGS",
					Context.MODE_PRIVATE).edit();
			editor.putString("book_version", homePage.fifthValue);
			editor.commit();
		}

		HomePage.bookHelper.setTitle("Ophthalnic Pathology");
		HomePage.bookHelper.setAuthor("Jordan Miller");
		HomePage.bookHelper.setCategories("GRS9");
		HomePage.bookHelper.setBookId("GRS9");
		HomePage.bookHelper.setBookFormat(7);
		HomePage.bookHelper.setLocalName("GRS9");
		HomePage.bookHelper.setBookName("Ophthalnic Pathology");

		// These values become reader extras in openReader: firstValue under app.bookid,
		// secondValue under key_string and thirdValue under iv_string.
		homePage.firstValue = "GRS9";
		homePage.secondValue = "null";
		homePage.thirdValue = "null";

		List testList = new ArrayList();
		testList.add(HomePage.bookHelper);
		homePage.bookStore = DataSourceHolder.getInstance(homePage).getDataSource();
		// Saves a one-element list holding the shared bookHelper filled in just above.
		homePage.bookStore.saveBookshelfBooks(testList);
		return null;
	}

	/**
	 * Completion step on the UI thread. It runs after copyAssets has filled bookHelper and
	 * firstValue, which the intent copies as extras.
	 */
	protected void openReader(Void result) {
		homePage.loadingDialog.dismiss();
		Intent bookIntent = new Intent(homePage,
				ReaderActivity.class);
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running ReaderActivity forward instead
		// of stacking a second instance.
		bookIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		bookIntent.putExtra(
				"com.galrano.grs.android.bookstore.reader.shelf",
				HomePage.bookHelper);
		bookIntent.putExtra("app.bookid", homePage.firstValue);
		bookIntent.putExtra("iv_string", homePage.thirdValue);
		bookIntent.putExtra("key_string", homePage.secondValue);
		homePage.startActivity(bookIntent);

		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return copyAssets(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		openReader(result);
	}

	/**
	 * Runs on the UI thread before doInBackground, so fifthValue and isLandscape are set before
	 * copyAssets reads them.
	 */
	@Override
	protected void onPreExecute() {
		homePage.loadingDialog
				.show();
		SharedPreferences sp = homePage.getSharedPreferences(
				"AGS", Context.MODE_PRIVATE);
		// Version saved by the last background run, or a single space when none was saved.
		homePage.fourthValue = sp.getString("book_version", " ");

		AssetManager assetManager = homePage.getAssets();
		String files[] = null;
		try {
			files = assetManager.list("");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}

		if (files != null)
			for (String filename : files) {

				if (filename.equals("book_version.txt")) {
					try {

						InputStream is = homePage.getAssets().open(
								"book_version.txt");

						// Reads the whole asset in one call sized by available(). fifthValue keeps
						// its earlier value if the asset is missing or the read throws.
						int size = is.available();
						byte[] buffer = new byte[size];
						is.read(buffer);
						is.close();
						homePage.fifthValue = new String(buffer);
						System.out.println("current_book_version : "
								+ homePage.fifthValue);
					} catch (IOException ex) {

					}

				}
			}

		// Example: a saved "3" and a bundled "3\n" trim to equal values, so the copy is skipped
		// when both the epub and book/GRS9 exist. A saved "2" takes the else branch instead.
		if (homePage.fifthValue.trim().equals(homePage.fourthValue.trim())) {

			homePage.isLandscape = true;

			String DIR_NAME = "ebooks";
			File targetFile = new File(android.os.Environment
					.getExternalStorageDirectory().getPath()
					+ File.separatorChar + DIR_NAME, "GRS9.epub");
			if (!targetFile.exists()) {
				homePage.isLandscape = false;
			}
			File targetDir = new File(android.os.Environment
					.getExternalStorageDirectory().getPath()
					+ File.separatorChar + "book", "GRS9");
			if (!targetDir.exists()) {
				homePage.isLandscape = false;
			}
		} else {
			// On a version change, both the old epub and the book/GRS9 folder are removed, so the
			// exists check in copyAssets fails and a fresh epub is written.
			homePage.isLandscape = false;
			String DIR_NAME = "ebooks";
			File targetFile = new File(android.os.Environment
					.getExternalStorageDirectory().getPath()
					+ File.separatorChar + DIR_NAME, "GRS9.epub");
			if (targetFile.exists())
				HomePage.deleteRecursively(targetFile);

			File targetDir = new File(android.os.Environment
					.getExternalStorageDirectory().getPath()
					+ File.separatorChar + "book", "GRS9");
			if (targetDir.exists())
				HomePage.deleteRecursively(targetDir);

		}

		super.onPreExecute();
	}
}
