/*
 * Starts each of four list screens directly with an intent, after setUp has stored one highlight,
 * one note and one bookmark in the open book, so every list settles at a single entry. start
 * checks that the manifest resolves the screen before building it, and tapFirst waits for the
 * adapter before tapping row 0. BookmarkActivity is checked through its result. The other three
 * must finish and leave the reader's web view pointing at the chosen entry.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.commons.view.web.PageScripts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The older single-list screens, registered but started by nothing in the app: started with a
 * book id while the book is open, each lists that book's entries of its kind and hands the chosen
 * one back (BookmarkActivity as its result, the others to the reader).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class ListScreensTest {

	private StubServer server;
	private EPUPReader reader;
	private String highlightTag;
	private String noteTag;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		server = SignedIn.subscribedServer();
		reader = OpenBook.openBook();
		// Runs the page's delayed load work first, so the marks below are made on a loaded page.
		ReaderPage.loaded(reader);
		highlightTag = ReaderPage.highlight(reader, "12,40", "the clear front window");
		noteTag = ReaderPage.note(reader, "Remember this", "80,95", "the lens");
		// The reader's add-bookmark menu item stores the bookmark entry the bookmark screens list.
		shadowOf(reader).clickMenuItem(ViewIds.reader_mainmenu_add_bookmark);
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Fails with the screen's name if no activity in the manifest matches the intent. setup() then
	 * takes the built screen through create, start and resume.
	 */
	private <T extends Activity> T start(Class<T> screen) {
		Intent intent = new Intent(reader, screen).putExtra("bookid", "GRS9")
				.putExtra("bookname", "Ophthalnic Pathology");
		assertNotNull(screen.getSimpleName() + " registered",
				reader.getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void tapFirst(ListView list) throws Exception {
		// The tap happens only once the adapter exists and holds exactly the one entry.
		await("the entry", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void eachListsTheBooksEntriesAndHandsTheChosenOneBack() throws Exception {
		BookmarkActivity bookmarks = start(BookmarkActivity.class);
		tapFirst(bookmarks.listView);
		assertEquals(Activity.RESULT_OK, shadowOf(bookmarks).getResultCode());
		// The result names the bookmark's chapter, "chapter1".
		assertEquals("chapter1", shadowOf(bookmarks).getResultIntent().getStringExtra("chapter_id"));

		BookmarkList bookmarkList = start(BookmarkList.class);
		tapFirst(bookmarkList.listView);
		// isFinishing shows the screen closed itself after the tap.
		assertTrue(bookmarkList.isFinishing());
		// The reader opens the bookmark's chapter to scroll to its stored place.
		assertTrue(ReaderPage.web(reader).isLoaded);
		assertEquals(ReaderPage.rows(reader, 3).get(0).getNote(), ReaderPage.web(reader).pendingScript);

		HighlightActivity highlights = start(HighlightActivity.class);
		tapFirst(highlights.listView);
		assertTrue(highlights.isFinishing());
		// The highlight screen hands the tapped highlight's tag to the reader's web view as its
		// titleId; the note screen below does the same with the note's tag.
		assertEquals(highlightTag, ReaderPage.web(reader).titleId);

		NoteActivity notes = start(NoteActivity.class);
		tapFirst(notes.notesList);
		assertTrue(notes.isFinishing());
		assertEquals(noteTag, ReaderPage.web(reader).titleId);
	}
}
