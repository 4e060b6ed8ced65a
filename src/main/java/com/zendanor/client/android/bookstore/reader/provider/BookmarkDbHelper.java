/*
 * SQLiteOpenHelper for epubbookmark.db, which holds book settings, bookmark and highlight tables.
 * The constructor opens the database immediately, so onCreate builds all three tables on first
 * use, and onUpgrade runs when the stored version is below 2. The upgrade reads every bookmarks
 * row, turns it into a ReadingProgress and hands it to the repository from BookStoreSyncManager
 * through insertSelection. The tables themselves are left in place.
 */
package com.zendanor.client.android.bookstore.reader.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

public class BookmarkDbHelper extends SQLiteOpenHelper
{
	/**
	 * Names shared with BookMarksContentprovider, which checks query projections against them.
	 * BOOK_ID and BOOK_ID_COLUMN both name the book_id column.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String BOOK_ID = "book_id";
	public static final String OPF_ID = "opf_id";
	public static final String PERCENTANGE = "percentange";
	public static final String PAGE_NUMBER = "page_no";
	public static final String TABLE_BOOKMARK = "bookmarks";

	public static final String TABLE_HIGHLIGHT = "highlight";
	public static final String KEY_SERIALIZE = "serialize_key";

	private static final String DATABASE_NAME = "epubbookmark.db";

	/**
	 * Raising this makes the next open call onUpgrade with the older version that is stored on the
	 * device.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * Kept for onUpgrade, which needs it to reach the repository through BookStoreSyncManager.
	 */
	private Context context;

	public BookmarkDbHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;

		// Opening here forces schema creation or upgrade during construction rather than on the
		// first query.
		this.getReadableDatabase();
	}

	private static final String TABLE_BOOKSETTINGS = "booksettings";
	public static final String LAST_PAGE = "lastpage";
	public static final String FONTTYPE = "fonttype";
	public static final String FONTSIZE = "fontsize";
	public static final String BOOK_ID_COLUMN = "book_id";

	/*
	 * Data Base Creation string
	 */

	private static final String CREATE_BOOKSETTINGS = "create table "
			+ TABLE_BOOKSETTINGS + "( " + KEY_ROWID
			+ " integer primary key autoincrement, " + BOOK_ID
			+ " VARCHAR NOT NULL, " + LAST_PAGE + " integer , " + FONTTYPE
			+ " VARCHAR , " + FONTSIZE + " integer " + " );";

	/**
	 * Every bookmark column is NOT NULL text, so onUpgrade has to parse the percentage back with
	 * Float.parseFloat.
	 */
	private static final String CREATE_BOOKMARK = "create table "
			+ TABLE_BOOKMARK + "( " + KEY_ROWID
			+ " integer primary key autoincrement, " + BOOK_ID
			+ " VARCHAR NOT NULL, " + OPF_ID + " VARCHAR NOT NULL, "
			+ PERCENTANGE + " VARCHAR NOT NULL, " + PAGE_NUMBER
			+ " VARCHAR NOT NULL );";

	private static final String CREATE_TABLE_HIGHLIGHT = "create table "
			+ TABLE_HIGHLIGHT + "( " + KEY_ROWID
			+ " integer primary key autoincrement, " + BOOK_ID
			+ " VARCHAR NOT NULL, " + PAGE_NUMBER + " VARCHAR , "
			+ KEY_SERIALIZE + " VARCHAR  " + ");";

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Table 1
		db.execSQL(CREATE_BOOKSETTINGS);

		// Table 2
		db.execSQL(CREATE_BOOKMARK);

		// Table 3
		db.execSQL(CREATE_TABLE_HIGHLIGHT);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w(BookmarkDbHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");

		// writting old content providers data into store
		BookstoreRepository mBookstoreRepository = BookStoreSyncManager
				.getInstance(context);
		// Reads all bookmark columns. A null or empty cursor skips the loop, and only the close
		// below runs.
		Cursor cursor = db.query(TABLE_BOOKMARK, null, null, null, null, null,
				null);
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				ReadingProgress book = new ReadingProgress();
				book.setAnchor(cursor.getString(cursor
						.getColumnIndex(BOOK_ID_COLUMN)));

				// Turns the stored percentage into a fraction; for example, "45" becomes 45/100
				// and is stored as "0.45". A non-numeric value throws NumberFormatException and
				// aborts the upgrade.
				book.setNote(String.valueOf(Float.parseFloat(cursor
						.getString(cursor.getColumnIndex(PERCENTANGE))) / 100));
				book.setTitle(cursor.getString(cursor.getColumnIndex(OPF_ID)));
				book.setChapter(cursor.getString(cursor
						.getColumnIndex(PAGE_NUMBER)));

				// The page text doubles as the note text, with each "Stran" replaced by "Page";
				// for example, "Stran 12" becomes "Page 12".
				String noteText=cursor.getString(cursor.getColumnIndex(PAGE_NUMBER));

				if (noteText.contains("Stran")) {
					noteText =noteText.replace("Stran", "Page");
				}
				
				book.setNoteText(noteText);
				// Every migrated entry gets the same fixed values: start page 3, total pages 1,
				// not completed.
				book.setStartPage(3);
				book.setTotalPages(1);
				book.setCompleted(false);

				// Each row is handed over in its own insertSelection call, so a failure partway
				// through leaves the earlier rows already passed to the repository.
				mBookstoreRepository.insertSelection(book);
			}
		}
		if (cursor != null)
		{
			cursor.close();
		}

	}

}
