/*
 * Abstract base activity for the book readers: onCreate wires up the repository, settings and the
 * shared EpubBookManager, reads the launch intent in extractIntent2, sets the title and only then
 * calls the subclass hook onReaderReady. Fling and scroll gestures are mapped to the abstract page
 * and swipe methods that subclasses implement. showAlert is the error path; its Ok button removes
 * the book's files, preferences and database rows through ConfirmDeleteListener. The chapter index
 * lives both in the chapterIndex field and in the manager's current index, and showChapter keeps
 * the two in step.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.zendanor.preferences.AppPreferences;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.Action;
import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.epub.model.TocEntry;
import com.zendanor.util.logging.AppLog;

import java.io.File;

public abstract class ReaderBase extends FragmentActivity implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	/**
	 * Chapter to open; starts at 0 and is replaced only when the intent carries chapter_index.
	 */
	protected int chapterIndex = 0;
	protected TocEntry bookDetails;

	protected BookstoreRepository bookstore;
	protected DownloadedBook shelfItem;
	public EpubBookManager bookManager;
	protected GestureDetector gestureDetector;
	protected View contentView;
	/**
	 * Absolute vertical fling speed, capped at 3000 in onFling.
	 */
	public int scrollVelocity = 0;
	public String lastPercent = "";
	public String defaultPercent = "";
	/**
	 * Set when the intent carries last_percent; cleared by defaultChapterIndex.
	 */
	public boolean hasLastPercent = false;
	/**
	 * Static, so these values are shared by every reader instance.
	 */
	public static int fontSize = 24;
	public static String fontName = "Arial";
	public static String backgroundColor = "White";
	AppPreferences epubSettings;
	public String ivString;
	public String keyString;

	private String bookId;
	public SpineItem currentChapter;
	/**
	 * Assigned in onCreate; ConfirmDeleteListener runs it.
	 */
	Action preferenceListener;

	/**
	 * The page is the manager's current index, which is the chapter index set by showChapter.
	 */
	public int getCurrentPage() {
		return bookManager.getCurrentIndex();
	}
	
	public void showChapter(int index) {
		bookManager.setCurrentIndex(index);
		
	}

	/**
	 * A stored reading record takes priority; without one the index comes from the intent.
	 */
	private int resolveChapterIndex(ReadingProgress bookmarkItem) {
		int chapter = (bookmarkItem != null) ? chapterIndexFromLastRead(bookmarkItem)
				: defaultChapterIndex();
		return chapter;
	}


	/**
	 * @param bookmarkItem
	 * @return the chapter index of the last read position, or the one from the intent
	 */
	private int chapterIndexFromLastRead(ReadingProgress bookmarkItem) {

		// Falls back to the intent index when the manager, the record title or the table of
		// contents is missing, or when the title matches no spine item.
		if (bookManager != null && bookmarkItem.getTitle() != null
				&& bookManager.getBookPackage().getToc() != null) {
			currentChapter = bookManager.getSpineItem(bookmarkItem
					.getTitle());
			if (currentChapter != null) {
				chapterIndex = currentChapter.getIndex();
				showChapter(chapterIndex);
			} else {
				chapterIndex = defaultChapterIndex();
			}
		} else {
			chapterIndex = defaultChapterIndex();
		}
		return chapterIndex;
	}

	/**
	 * Reads chapter_index (0 when absent) and selects the spine item at that position; a
	 * NullPointerException from a missing chapter list is swallowed, so the intent index is still
	 * returned.
	 */
	private int defaultChapterIndex() {
		chapterIndex = getIntent().getIntExtra("chapter_index", 0);
		// extractIntent2 handles last_percent after the chapter, so it sets this flag again when a
		// percent is present.
		hasLastPercent = false;
		try {
			currentChapter = ((SpineItem) EpubBookManager.getInstance()
					.getChapterItems().get(chapterIndex));
			showChapter(currentChapter != null ? currentChapter.getIndex() : 0);
			EpubBookManager.getInstance().setCurrentSpineItem(currentChapter);
		} catch (NullPointerException e) {
			
		}
		return chapterIndex;
	}

	public abstract boolean showNextPage(View contentView2);

	public abstract boolean showPreviousPage(View contentView2);

	public abstract void onReaderReady(Bundle bundle);

	/**
	 * Utility method to delete the downloaded book.
	 * 
	 * @param file
	 *            the file to delete.
	 * @return always true.
	 */
	public static boolean deleteRecursively(File file) {
		// Deletes children before their directory, because File.delete does not remove a non-empty
		// directory; the results of the delete calls are not checked.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children) {
				deleteRecursively(child);
			}
		}

		file.delete();
		return true;
	}

	protected void showAlert(String title, String message) {

		boolean isUnZipBook = false;
		// A local name starting with "not@ipc" while the manager is not initialized (no advancetoc
		// item) has its shelf entry removed even before the dialog appears.
		if (shelfItem.getLocalName().startsWith("not@ipc")
				&& !EpubBookManager.getInstance().isInitialized()) {
			isUnZipBook = true;
		}
		if (isUnZipBook) {
			bookstore.deleteBookshelfBook(this.shelfItem.getLocalName());
		}
		AlertDialog.Builder popWindow = new AlertDialog.Builder(this);
		popWindow.setTitle(title);
		popWindow
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Ok", new ConfirmDeleteListener(this));
		popWindow.create().show();
	}

	protected void extractIntent2(Intent intent) {
		this.bookManager = EpubBookManager.getInstance();

		ReadingProgress bookmarkItem = null;
		// The stored reading record is looked up for the manager's current book before any extras
		// are read.
		if (bookManager != null && bookManager.getBookEntry() != null) {
			AppLog.debug(ReaderBase.class,
					"extractIntent() -last read page is not null");
			bookmarkItem = bookManager.getBookRecordItem(bookManager
					.getBookEntry().getBookId());
		} else {
			AppLog.debug(ReaderBase.class,
					"extractIntent() -last read page is null");
		}

		if (AppLog.isDebugEnabled())
			AppLog.debug(ReaderBase.class,
					"extractIntent() -" + intent.getAction());

		if (intent.hasExtra("com.galrano.grs.android.bookstore.reader.catalog")) {
			this.shelfItem = (DownloadedBook) intent
					.getSerializableExtra("com.galrano.grs.android.bookstore.reader.catalog");
			// A local name starting with "drop" marks the manager's drop-book flag; every other
			// name clears it.
			if (this.shelfItem.getLocalName().startsWith("drop")) {
				bookManager.setDropBook(true);
			} else {
				bookManager.setDropBook(false);
			}
		} else if (intent.hasExtra("app.bookid")) {

			// In this branch only the id is stored and shelfItem is not assigned.
			bookId = intent.getStringExtra("app.bookid");
		} else {
			if (AppLog.isDebugEnabled())
				AppLog.debug(this.getClass(),
						" BookId/Book not found ");
		}

		// Chapter resolution runs before last_percent, so hasLastPercent, which
		// defaultChapterIndex clears, ends up reflecting the percent extra.
		if (intent.hasExtra("chapter_index")) {
			chapterIndex = resolveChapterIndex(bookmarkItem);
			AppLog.debug(this.getClass(), "extractIntent()"
					+ "last read chapter index is "
					+ chapterIndex);
		}

		if (intent.hasExtra("Reader_Mode")) {
			// One mode value (default 1) sets both font size and pages per view.
			int value = intent.getIntExtra("Reader_Mode", 1);
			bookManager.setFontSize(value);
			bookManager.setPagesPerView(value);
		}

		if (intent.hasExtra("last_percent")) {
			// A stored record's note overrides the percent passed in the intent.
			if (bookmarkItem == null) {
				lastPercent = intent.getStringExtra("last_percent");
				AppLog.debug(
						ReaderBase.class,
						"extractIntent()"
								+ " -last read percentage is "
								+ lastPercent);
			} else {
				lastPercent = bookmarkItem.getNote();
				AppLog.debug(
						ReaderBase.class,
						"extractIntent()"
								+ " -last read percentage is "
								+ lastPercent);
			}
			hasLastPercent = true;
		}

		if (intent.hasExtra("iv_string")) {
			this.ivString = intent.getStringExtra("iv_string");
			bookManager.setUriString(ivString);
		}

		if (intent.hasExtra("key_string")) {
			this.keyString = intent.getStringExtra("key_string");
			bookManager.setSelectedText(keyString);
		}

		if (AppLog.isDebugEnabled())
			AppLog.debug(this.getClass(), "Opening Book Name "
					+ shelfItem.getBookName());

	}

	public abstract boolean onSwipeUp(View contentView2);

	public abstract boolean onSwipeDown(View contentView2);

	public abstract void handleOnClick(View v);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and before any content exists. The
		// action bar is styled and hidden only on Honeycomb or later.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		if (this.getActionBar() != null
				&& android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			this.getActionBar().setDisplayHomeAsUpEnabled(true);
			this.getActionBar().setDisplayShowTitleEnabled(false);
			this.getActionBar().setBackgroundDrawable(
					this.getResources().getDrawable(
							DrawableIds.reader_header));
			this.getActionBar().hide();
		}
		this.getActionBar().setIcon(DrawableIds.home);
		super.onCreate(savedInstanceState);
		this.preferenceListener = new PreferenceResetListener(this);
		this.bookstore = BookStoreSyncManager.getInstance(this);
		bookManager = EpubBookManager.getInstance();

		epubSettings = AppPreferences.getInstance(this);

		// Resets the manager's index to the initial chapterIndex and sets font size 1 as a
		// default, both before extractIntent2 can replace them from the intent.
		showChapter(chapterIndex);
		bookManager.setFontSize(1);
		extractIntent2(this.getIntent());
		String bookTitle = shelfItem.getBookName();
		// The "&#8217;" entity is shown as a plain apostrophe.
		if (bookTitle.contains("&#8217;")) {
			String bookName = bookTitle.replaceAll("&#8217;", "'");
			setTitle(bookName);
		} else {
			setTitle(bookTitle);
		}
		// The subclass starts only after the shelf item, chapter, percent and keys are all set.
		onReaderReady(savedInstanceState);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		this.toggleZoom();
		return true;
	}

	public abstract void toggleZoom();

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Fling speed is capped, so a vertical speed of -4500 stores 3000. A horizontal move of more
	 * than 120 px at a speed above 150 turns the page: from x 400 to x 250 at -600 it is a
	 * leftward move, so the next page is shown. Vertical moves give swipe up or down in the same
	 * way. Slower or shorter flings go by the sign of the vertical move alone. Exceptions are
	 * swallowed and the event counts as handled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		scrollVelocity = (int) Math.abs(velocityY);

		if (scrollVelocity > 3000) {
			scrollVelocity = 3000;
		}

		try {
			if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 150) {
				AppLog.logGesture();
				return this.showNextPage(contentView);
			} else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 150) {
				AppLog.logGesture();
				return this.showPreviousPage(contentView);
			} else if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 150) {
				AppLog.logGesture();
				return this.onSwipeUp(contentView);
			} else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 150) {
				AppLog.logGesture();
				return this.onSwipeDown(contentView);
			} else {
				int y1 = (int) (e1.getY() - e2.getY());
				int y2 = (int) (e2.getY() - e1.getY());

				if (y1 > 0) {
					AppLog.logGesture();
					return this.onSwipeUp(contentView);
				} else if (y2 > 0) {
					AppLog.logGesture();
					return this.onSwipeDown(contentView);
				}

			}

		} catch (Exception e) {
			// INVESTIGATE "NULL PTR"
		}

		return true;
	}

	/**
	 * Every header view click is passed to the subclass's handleOnClick.
	 */
	public void onHeaderMenu(android.view.View v) {
		v.getId();

		this.handleOnClick(v);

	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu item, including home/up, closes the reader.
		this.finish();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// Scrolls missing either event are consumed and nothing else happens.
		if (e1 == null || e2 == null) {

			return true;

		}

		int y1 = (int) (e1.getY() - e2.getY());
		int y2 = (int) (e2.getY() - e1.getY());

		// A vertical drag of more than 10 px in either direction rebuilds the options menu and
		// leaves the event unconsumed.
		if (y1 > 10) {
			AppLog.logGesture();
			android.support.v4.app.ActivityCompat.invalidateOptionsMenu(this);
			return false;

		} else if (y2 > 10) {
			AppLog.logGesture();
			android.support.v4.app.ActivityCompat.invalidateOptionsMenu(this);
			return false;

		}

		return true;

	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onStop() {

		super.onStop();

	}
}
