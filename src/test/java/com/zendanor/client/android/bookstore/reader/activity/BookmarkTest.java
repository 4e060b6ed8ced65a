/*
 * Drives the bookmark item of the open reader's menu as a switch. setUp signs in against a stub
 * server, opens the book and waits through ReaderPage for the page to load. ribbon reads the
 * visibility of the bookmark_page view. ReaderPage.rows(reader, 3) supplies the stored rows that
 * are counted. The test adds a bookmark, checks that it is restored when the page opens again, and
 * then removes it.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Bookmarks of the open book: the menu bookmarks the page on screen, the ribbon shows on a page
 * that holds one, also when the page opens again, and the menu removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	private StubServer server;
	private EPUPReader reader;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		server = SignedIn.subscribedServer();
		reader = OpenBook.openBook();
		ReaderPage.loaded(reader);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private int ribbon() {
		return reader.findViewById(ViewIds.bookmark_page).getVisibility();
	}

	@Test
	public void bookmarksThePageShowsItsRibbonAndRemovesIt() throws Exception {
		assertEquals(View.INVISIBLE, ribbon());
		shadowOf(reader).clickMenuItem(ViewIds.reader_mainmenu_add_bookmark);
		// Idling the main looper runs whatever the click left queued before the rows and the
		// ribbon are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(1, ReaderPage.rows(reader, 3).size());
		ReadingProgress bookmark = ReaderPage.rows(reader, 3).get(0);
		// The new row records the chapter on screen, chapter1, as its title.
		assertEquals("chapter1", bookmark.getTitle());
		assertEquals(View.VISIBLE, ribbon());

		// After the page opens again the ribbon must be shown from the stored row; the menu is
		// rebuilt before the same item is used once more.
		ReaderPage.reopened(reader);
		reader.invalidateOptionsMenu();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, ribbon());

		// A second click on the same item deletes the row and hides the ribbon.
		shadowOf(reader).clickMenuItem(ViewIds.reader_mainmenu_add_bookmark);
		ShadowLooper.idleMainLooper();
		assertTrue(ReaderPage.rows(reader, 3).isEmpty());
		assertEquals(View.INVISIBLE, ribbon());
	}
}
