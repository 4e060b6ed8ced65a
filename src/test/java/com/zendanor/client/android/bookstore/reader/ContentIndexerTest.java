/*
 * Signs in against a stub server, opens the bundled book through OpenBook and reads back, with raw
 * SQL, what BookDatabaseHelper holds for book GRS9: navigation points, media points, media paths,
 * title and meta rows. One query counts all five tables, and the same count after openAgain must
 * not have grown. The second test writes a small nested NCX file into the cache directory, indexes
 * it with NcxDbHandler under id X, and reads it back through loadNavigation. It also checks that
 * GRS9's main chapters stay empty, since GRS9 is not indexed in that test. The row helper turns a
 * first result row into a "|"-joined string so whole rows compare as one value.
 */
package com.zendanor.client.android.bookstore.reader;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.bookstore.ncx.Library;
import com.zendanor.bookstore.ncx.Node;
import com.zendanor.client.android.bookstore.reader.activity.advance.NcxDbHandler;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The navigation index of a book, written into the content tables when the book is opened from the
 * home screen (only the first time), and read back as the enhanced reader's contents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContentIndexerTest {

	/**
	 * Started before each test and stopped after it, since sign-in and opening the book talk to
	 * it.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		server = SignedIn.subscribedServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void openingTheBookIndexesItOnce() throws Exception {
		OpenBook.openBook();
		SQLiteDatabase db = new BookDatabaseHelper(RuntimeEnvironment.getApplication(), "GRS9")
				.getReadableDatabase();
		// Level counts from 0 at the top, and parentNavId names the top-level point: c2 is its own
		// parent, and its section s2_2 (level 1) also points to c2.
		assertEquals("c2|4|Chapter 2 - The Retina|html/chapter2.xhtml|0|c2",
				row(db, "select navId, playOrder, navLabel, content, level, parentNavId from navPoint where navId=?", "c2"));
		assertEquals("s2_2|6|2.2 Retinal vascular disease|html/chapter2.xhtml#s2_2|1|c2",
				row(db, "select navId, playOrder, navLabel, content, level, parentNavId from navPoint where navId=?", "s2_2"));
		// The video found in section s2_2 keeps that section's navId, and its path row holds the
		// full stub-server URL beside a thumbnail path relative to the book.
		assertEquals("VID|video/mp4|1|2|html/chapter2.xhtml#vid1|Video 2.1 Examining the fundus|s2_2"
				+ "|A fundus examination with the direct ophthalmoscope.",
				row(db, "select type, mediaType, mediaSize, mediaOrder, href, title, navId, desc from mediaPoint where mediaId=?", "vid1"));
		assertEquals("http://127.0.0.1:8089/grs/grs9_app/fundus.mp4|images/video1.png",
				row(db, "select src, thumbSrc from mediaPath where mediaId=?", "vid1"));
		assertEquals("Ophthalnic Pathology", row(db, "select title from docTitle"));
		assertEquals("dtb:depth|2", row(db, "select name, content from meta where name=?", "dtb:depth"));
		// Counts of all five tables in one row: 9 nav points, 6 media points, 6 paths, 1 title, 2
		// meta rows.
		String counts = "select (select count(*) from navPoint), (select count(*) from mediaPoint),"
				+ " (select count(*) from mediaPath), (select count(*) from docTitle), (select count(*) from meta)";
		assertEquals("9|6|6|1|2", row(db, counts));

		// Equal counts after a second open show that no rows were added again.
		OpenBook.openAgain();
		assertEquals("9|6|6|1|2", row(db, counts));
	}

	/**
	 * Nested deeper, a navigation point still hangs under its top-level one, which groups it and
	 * the media of all its points; each book's index stands apart.
	 */
	@Test
	public void deeperPointsGroupUnderTheirTopLevelPoint() throws Exception {
		File ncx = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nested.ncx");
		FileOutputStream out = new FileOutputStream(ncx);
		// Three nested points p1 > c1 > s1 with one image in s1, then p2, a second top-level point
		// with nothing under it.
		out.write(("<ncx><head><meta name=\"dtb:uid\" content=\"X\"/></head>"
				+ "<docTitle><text>Nested</text></docTitle><navMap>"
				+ "<navPoint id=\"p1\" playOrder=\"1\"><navLabel><text>Part 1</text></navLabel><content src=\"p1.xhtml\"/>"
				+ "<navPoint id=\"c1\" playOrder=\"2\"><navLabel><text>Chapter 1</text></navLabel><content src=\"c1.xhtml\"/>"
				+ "<navPoint id=\"s1\" playOrder=\"3\"><navLabel><text>Section 1</text></navLabel><content src=\"c1.xhtml#s1\"/>"
				+ "<mediaPoint id=\"m1\" type=\"IMG\" mediaType=\"image/png\" title=\"Figure\">"
				+ "<mediaPath src=\"images/m1.png\" thumbSrc=\"images/m1s.png\"/></mediaPoint>"
				+ "</navPoint></navPoint></navPoint>"
				+ "<navPoint id=\"p2\" playOrder=\"4\"><navLabel><text>Part 2</text></navLabel><content src=\"p2.xhtml\"/></navPoint>"
				+ "</navMap></ncx>").getBytes("UTF-8"));
		out.close();
		new NcxDbHandler(RuntimeEnvironment.getApplication(), "X").parse(ncx.getPath());

		// Only the top-level p1 and p2 are items; the attributes map keys each item to the deeper
		// points under it: c1 then s1 (level 2) for p1, none for p2.
		Library index = new BookDatabaseHelper(RuntimeEnvironment.getApplication(), "X").loadNavigation();
		assertEquals(2, index.getItems().size());
		Node part = (Node) index.getItems().get(0);
		ArrayList points = (ArrayList) index.getAttributes().get(part);
		assertEquals(2, points.size());
		assertEquals("s1", ((Node) points.get(1)).getId());
		assertEquals(2, ((Node) points.get(1)).getLevel());
		// The image m1 of s1, two levels down, is found among p1's children, and getFragmentTitle
		// returns its src.
		assertEquals("m1", ((Chapter) part.getChildren().items.get(0)).getId());
		assertEquals("images/m1.png", ((Chapter) part.getChildren().items.get(0)).getFragmentTitle());
		assertEquals(0, ((ArrayList) index.getAttributes().get(index.getItems().get(1))).size());
		// Indexing book X wrote nothing for GRS9.
		assertEquals(0, new BookDatabaseHelper(RuntimeEnvironment.getApplication(), "GRS9")
				.getMainChapters().size());
	}

	/** The columns of the first row, joined by "|". */
	private static String row(SQLiteDatabase db, String query, String... args) {
		// With no matching row the result is the empty string, so a missing row fails the
		// comparison instead of throwing; getString gives numeric columns as their digits.
		Cursor cursor = db.rawQuery(query, args);
		StringBuilder values = new StringBuilder();
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				values.append(i == 0 ? "" : "|").append(cursor.getString(i));
			}
		}
		cursor.close();
		return values.toString();
	}
}
