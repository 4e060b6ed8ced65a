/*
 * Opens the selected EPUB off the main thread through the EpubBookManager singleton, then on the
 * UI thread either starts EPUPReader with the saved reading position or shows an error alert. The
 * book comes from the static ReaderActivity.book, and the task reads and writes the loading views
 * and alert helpers of the activity it was given. Since the class extends a raw AsyncTask, the
 * framework calls the Object overrides at the bottom, which cast and forward to the typed methods.
 * Errors travel as a returned Exception, and the result path is picked by searching its message
 * text.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.zendanor.preferences.AppPreferences;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.Strings;
import com.zendanor.epub.model.Book;
import com.zendanor.epub.model.ManifestItem;
import com.zendanor.epub.reader.EpubException;
import com.zendanor.util.logging.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReadBookTask extends AsyncTask {
	final ReaderActivity readerActivity;

	public ReadBookTask(ReaderActivity readerActivity) {
	
		this.readerActivity = readerActivity;
	}

	/**
	 * Returns the failure instead of throwing it so handlePostExecute can choose an alert; null
	 * means the book opened, was already open, or is not an EPUB.
	 */
	protected Exception doInBackground(String... params) {
		if (ReaderActivity.book.isEpub()) {
			Log.d("AGS", "shelfItem.isEPUB():" + ReaderActivity.book.isEpub()
					+ "   epub:" + readerActivity.epub);
			if (readerActivity.epub == null) {
				// open it now.
				if (AppLog.isDebugEnabled())
					;
				try {
					EpubBookManager manager = EpubBookManager.getInstance();
					// Clears any bookmarks left from a previous book before the new one opens.
					manager.setBookmarks((ArrayList) null);
					// Goes through onProgressUpdate to handleProgressUpdate, which puts this text
					// in the loading label.
					publishProgress(new String[] { readerActivity.getResources().getString(
							Strings.open_book) });
					manager.openBook(ReaderActivity.book, this);
					Book epub = manager.getBookPackage();
					Log.d("AGS", "manager.getEpub:"+manager.getBookPackage());
					
					try {
						List<ManifestItem> manifestItems = epub.getOpf()
								.getManifest().getItems();
						boolean itemFound = false;
						// The flag is true only when some manifest item id equals "advancetoc"
						// ignoring case; for ids "cover" and "AdvanceTOC" it becomes true. A null
						// item list leaves the flag unchanged.
						if (manifestItems != null) {
							for (ManifestItem item : manifestItems) {
								Log.d("Debug", 
										"" + item.getId());
								if ("advancetoc".equalsIgnoreCase(item.getId())) {
									itemFound = true;
									break;
								}
							}
							Log.d("Path", 
									"Advance TOC - " + itemFound);
							
							if (itemFound) {
								manager.setInitialized(true);
							} else {
								manager.setInitialized(false);
							}
						}
					} catch (Exception e) {
						 // A failed scan is only logged and not returned, so the book still counts
						 // as opened.
						 AppLog.error(this.getClass(), "Exception reading book rendition.");
					}
					
				} catch (EpubException e) {
					e.printStackTrace();
					return e;
				} catch (Exception e) {
					e.printStackTrace();
					return e;
				}
			}
		}
		Log.d("AGS", "doinbackground ret null");
		return null;
	}

	/**
	 * Removes the unpacked folder at external storage/book/<localName> and, only when
	 * deleteRecursive reports success, starts a fresh task that opens the book again; if the
	 * delete fails nothing more happens and no alert appears.
	 */
	public void deleteBook() {
		// Delete the book folder and try to open the book again
		String epubLauncherPath = Environment.getExternalStorageDirectory()
				.getPath();
		String GRSDIR = epubLauncherPath + File.separatorChar + "book"
				+ File.separatorChar;
		String path = GRSDIR + ReaderActivity.book.getLocalName();

		Log.i("ReaderActivity", "Path to delete::" + path);
		File file = new File(path);

		boolean deletedFile = EpubBookManager.getInstance().deleteRecursive(
				file);
		if (deletedFile) {
			Log.i("ReaderActivity", "File deleted::" + path);
			new ReadBookTask(readerActivity).execute(new String[0]);
		}
	}

	/**
	 * Only passes the result on to AsyncTask.onCancelled; that one-argument overload needs API 11,
	 * hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	protected void handleCancelled(Exception result) {
		System.out.println("ReaderActivity.ReadBook.onCancelled() 11");

		super.onCancelled(result);
	}

	protected void handlePostExecute(Exception result) {
		super.onPostExecute(result);
		Log.d("AGS", "onPostExecute Reader");
		readerActivity.loadingText.setVisibility(View.INVISIBLE);
		// Success path: the advancetoc scan is repeated here, and a null book package ends up in
		// the catch and is only logged.
		if (result == null) {

			EpubBookManager manager = EpubBookManager.getInstance();
			Book epub = manager.getBookPackage();
			try {
				List<ManifestItem> manifestItems = epub.getOpf().getManifest()
						.getItems();
				boolean itemFound = false;
				if (manifestItems != null) {
					for (ManifestItem item : manifestItems) {
						Log.d("Debug",
								"" + item.getId());
						if ("advancetoc".equalsIgnoreCase(item.getId())) {
							itemFound = true;
							break;
						}
					}
					Log.d("Path",
							"Advance TOC - " + itemFound);
					
					if (itemFound) {
						manager.setInitialized(true);
					} else {
						manager.setInitialized(false);
					}
				}
			} catch (Exception e) {
				 AppLog.error(this.getClass(), "Exception reading book rendition.");
			}
			
			// Only EPUBs move on; for any other kind the loading text is hidden and the activity
			// stays open.
			if (ReaderActivity.book.isEpub()) {
				if (AppLog.isDebugEnabled())
					AppLog.debug(this.getClass(), "Book Type EPUB ");

				Intent i = new Intent(readerActivity, EPUPReader.class);
				// ReaderBase.extractIntent2 reads the shelf item back under this same key.
				i.putExtra(
						"com.galrano.grs.android.bookstore.reader.catalog",
						ReaderActivity.book);
				i.putExtra("iv_string", readerActivity.ivString);
				i.putExtra("key_string", readerActivity.keyString);
				SharedPreferences valueOfEpubSettings = readerActivity.context
						.getSharedPreferences("EpubBookSettings",
								android.content.Context.MODE_PRIVATE);
				AppPreferences epubSettings = AppPreferences
						.getInstance(readerActivity.context);
				String value = valueOfEpubSettings.getString(
						ReaderActivity.book.getBookId(), null);
				String defaultReaderForAllBooks = valueOfEpubSettings
						.getString("Reader_Setting", "nothing");
				// No saved setting: open at chapter 0 with percent "0.0" (what Float.toString(0)
				// returns) and mode 1.
				if (value == null) {
					AppLog.debug(this.getClass(),
							"Book Type EPUB setting is nothing");
					i.putExtra("chapter_index", 0);
					i.putExtra("last_percent", Float.toString(0));
					i.putExtra("Reader_Mode", 1);
				} else {
					AppLog.debug(this.getClass(),
							"Book Type EPUB setting is !nothing");
					String[] trial = value.split("@");
					i.putExtra("chapter_index", Integer.parseInt(trial[0]));
					i.putExtra("last_percent", trial[3]);

					i.putExtra("Reader_Mode", epubSettings.getReaderNavigationSetting(
							ReaderActivity.book.getBookId()));
				}
				readerActivity.startActivity(i);
				// The loading activity closes once the reader has been started.
				readerActivity.finish();
			}
		} else {
			System.out.println("ReaderActivity.ReadBook.onCancelled() 21");
			String message = result.getMessage();
			System.out.println("Error Message::" + message);
			Log.d("CRASH",
					"ReaderActivity onPostExecute Error Message::" + message);
			// A null message shows no alert, and the loading text is already hidden.
			if (message != null) {
				if (message.contains("Epub File Not Available")) {

					readerActivity.showAlert(
							"Book not Available,Please Download Again", "Error");

				} else if (message.contains("Memory Not Available")) {
					readerActivity.showAlert("No space left on device", "Error");
				} else if (message.contains("Container File Not Available")) {

					// A missing container file leads to a delete-and-retry only when getKind is
					// above zero; otherwise an alert is shown.
					if (ReaderActivity.book.getKind() > 0) {
						deleteBook();
					} else {
						readerActivity.showAlert("Book can't open", "Error");
					}

				} else if (message.contains("OPF File Not Available")
						|| message.contains("NCX File Not Available")) {
					Log.d("CRASH", "ReaderActivity onPostExecute");
					// Cancels any other task the activity still holds before reporting corruption.
					if (readerActivity.pendingTask != null) {
						readerActivity.pendingTask.cancel(true);
					}
					readerActivity.showAlert(
							readerActivity.getString(Strings.book_currupted),
							"Error");

				} else {

					// Any other message is shown as the alert's title as it stands, since
					// showAlert takes the title first.
					readerActivity.showAlert(message, "Error");
				}
			}
		}

	}

	protected void handleProgressUpdate(String... values) {
		// The background code publishes one string at a time, so only the first element is used.
		readerActivity.loadingText.setText(values[0]);
		super.onProgressUpdate(values);
	}

	/**
	 * With the raw AsyncTask type these Object overrides are what the framework calls; the
	 * String[] cast depends on callers passing a String array, as deleteBook and publishProgress
	 * do.
	 */
	@Override
	protected Object doInBackground(Object... arg0) {
		return doInBackground((String[]) arg0);
	}

	@Override
	protected void onCancelled(Object result) {
		handleCancelled((Exception) result);
	}

	@Override
	protected void onPostExecute(Object result) {
		handlePostExecute((Exception) result);
	}

	/**
	 * Shows the loading layout and its label before the background work starts.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		readerActivity.loadingLayout.setVisibility(View.VISIBLE);
		readerActivity.loadingText.setVisibility(View.VISIBLE);
		readerActivity.loadingText.setText(readerActivity.getResources()
				.getString(Strings.open_book));
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		handleProgressUpdate((String[]) values);
	}

}
