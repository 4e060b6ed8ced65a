/*
 * Tests the bookmarks content provider through the app's ContentResolver on a fresh app state. The
 * helpers build a bookmark row for book GRS9 and count the rows a URI returns. The first test
 * walks insert, query, update and delete across the collection URI and a single row's URI. The
 * second builds a version 1 epubbookmark.db by hand and sets up the provider. It then expects
 * BookStoreSyncManager to list the old bookmark as a reading progress row. The last test expects
 * IllegalArgumentException for an unknown column and for an insert on a row's URI.
 */
package com.zendanor.client.android.bookstore.reader.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The legacy bookmarks provider: its two URIs answer queries, inserts, updates and deletes on
 * epubbookmark.db, and opening a version 1 database carries its bookmarks into the selection
 * store as bookmark rows.
 */
@RunWith(RobolectricTestRunner.class)
public class BookMarksContentproviderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
	}

	/**
	 * The values go in under the table's own column names, percentange included, and every value
	 * is a string.
	 */
	private static ContentValues bookmark(String opfId, String percent, String page) {
		ContentValues values = new ContentValues();
		values.put("book_id", "GRS9");
		values.put("opf_id", opfId);
		values.put("percentange", percent);
		values.put("page_no", page);
		return values;
	}

	/**
	 * The projection names only columns the provider accepts, and the cursor is closed after
	 * counting.
	 */
	private int count(Uri uri) {
		Cursor cursor = resolver.query(uri, new String[] { "_id", "opf_id", "percentange" }, null,
				null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void answersQueriesInsertsUpdatesAndDeletesOnItsUris() {
		Uri all = BookMarksContentprovider.bookmarksUri;
		Uri inserted = resolver.insert(all, bookmark("chapter1", "25", "Page 2"));
		// parseId reads the trailing id of the URI the insert returned; the single-row URI rebuilt
		// from it must be equal to that URI.
		long id = ContentUris.parseId(inserted);
		resolver.insert(all, bookmark("chapter2", "50", "Page 7"));
		Uri one = ContentUris.withAppendedId(all, id);
		assertEquals(one, inserted);
		assertEquals(2, count(all));
		assertEquals(1, count(one));

		ContentValues moved = new ContentValues();
		moved.put("percentange", "30");
		// An update through the single-row URI changes exactly that row; reading it back shows the
		// new percentage.
		assertEquals(1, resolver.update(one, moved, null, null));
		Cursor cursor = resolver.query(one, new String[] { "percentange" }, null, null, null);
		cursor.moveToFirst();
		assertEquals("30", cursor.getString(0));
		cursor.close();

		assertEquals(1, resolver.delete(one, null, null));
		assertEquals(1, count(all));
		// A delete on the collection URI applies the given selection, removing only the chapter2
		// row left.
		assertEquals(1, resolver.delete(all, "opf_id=?", new String[] { "chapter2" }));
		assertEquals(0, count(all));
	}

	@Test
	public void anUpgradeCarriesOldBookmarksIntoTheSelectionStore() {
		// The database is deleted first so the file is built from scratch with the old schema.
		context.deleteDatabase("epubbookmark.db");
		SQLiteDatabase old = context.openOrCreateDatabase("epubbookmark.db", 0, null);
		old.execSQL("create table bookmarks (_id integer primary key autoincrement, book_id VARCHAR NOT NULL,"
				+ " opf_id VARCHAR NOT NULL, percentange VARCHAR NOT NULL, page_no VARCHAR NOT NULL)");
		old.insert("bookmarks", null, bookmark("chapter2", "40", "Stran 5"));
		// Setting version 1 marks the file as the old version the provider's upgrade starts from
		// when the provider is set up.
		old.setVersion(1);
		old.close();

		Robolectric.setupContentProvider(BookMarksContentprovider.class);

		// After the upgrade, the old row is expected as a single entry for GRS9. Its opf_id
		// becomes the title, the percentage "40" becomes the note "0.4", and "Stran 5" becomes the
		// note text "Page 5".
		List rows = BookStoreSyncManager.getInstance(context).listBooks("GRS9", 3);
		assertEquals(1, rows.size());
		ReadingProgress row = (ReadingProgress) rows.get(0);
		assertEquals("chapter2", row.getTitle());
		assertEquals("0.4", row.getNote());
		assertEquals("Page 5", row.getNoteText());
	}

	@Test
	public void refusesUnknownColumnsAndUris() {
		// serialize_key is not a bookmarks column, so the query is expected to throw instead of
		// returning a cursor.
		String[] projections = { "serialize_key" };
		try {
			resolver.query(BookMarksContentprovider.bookmarksUri, projections, null, null, null);
			fail("unknown column answered");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// Inserts are accepted only on the collection URI; an insert on a single row's URI
			// must throw.
			resolver.insert(ContentUris.withAppendedId(BookMarksContentprovider.bookmarksUri, 1),
					bookmark("chapter1", "25", "Page 2"));
			fail("insert on one row's URI answered");
		} catch (IllegalArgumentException expected) {
		}
	}
}
