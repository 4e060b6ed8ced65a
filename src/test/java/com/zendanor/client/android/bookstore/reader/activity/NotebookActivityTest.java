/*
 * Builds a book with two highlights made with colour indices 4 and 1, a note and a bookmark. It
 * then opens the notebook from the intent the reader's menu starts. Tabs are reached by ViewPager
 * index (0 contents, 1 highlights, 2 notes, 3 bookmarks), and their lists are awaited rather than
 * read at once. The first test taps an entry and checks where the reader goes. The second narrows
 * the highlights by colour and by search text, deletes one, and waits for the reader to take the
 * mark off the page.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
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
 * The notebook of the open book, from the reader's menu: its tabs list the contents, highlights,
 * notes and bookmarks; the highlights filter by colour and by the search field; selected entries
 * are deleted and the reader drops their marks; a tapped entry takes the reader to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class NotebookActivityTest {

	private StubServer server;
	private EPUPReader reader;
	/**
	 * Tag of the highlight made with colour index 4, the one the first test taps.
	 */
	private String yellow;
	/**
	 * Tag of the highlight on "bends the light", the one the search finds and the second test
	 * deletes.
	 */
	private String violet;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		PageScripts.run.clear();
		server = SignedIn.subscribedServer();
		reader = OpenBook.openBook();
		ReaderPage.loaded(reader);
		yellow = highlight(4, "12,40", "the clear front window");
		violet = highlight(1, "50,70", "bends the light");
		ReaderPage.note(reader, "Remember this", "80,95", "the lens");
		shadowOf(reader).clickMenuItem(ViewIds.reader_mainmenu_add_bookmark);
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sets the web view's colour index before highlighting so the mark takes that colour. It then
	 * closes the colour popup the highlight leaves open, so the next selection starts without it.
	 */
	private String highlight(int colour, String range, String text) {
		ReaderPage.web(reader).colorIndex = colour;
		String tag = ReaderPage.highlight(reader, range, text);
		reader.noteManager.dismiss();
		return tag;
	}

	private NotebookActivity openNotebook() {
		shadowOf(reader).clickMenuItem(ViewIds.reader_mainmenu_notebook);
		// The test builds the notebook itself from the started intent, after checking that the
		// intent names NotebookActivity.
		Intent intent = shadowOf(reader).getNextStartedActivity();
		assertEquals(NotebookActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(NotebookActivity.class, intent).setup().get();
	}

	/**
	 * Moves the pager and idles the main looper so the tab's page exists before its list is looked
	 * up by id.
	 */
	private static ListView showTab(NotebookActivity notebook, int tab, int listId) {
		((ViewPager) notebook.findViewById(ViewIds.notebook_pager)).setCurrentItem(tab);
		ShadowLooper.idleMainLooper();
		return (ListView) notebook.findViewById(listId);
	}

	private static void awaitCount(ListView list, int count) throws Exception {
		await(count + " entries", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	@Test
	public void listsTheBooksEntriesAndTakesTheReaderToATappedOne() throws Exception {
		NotebookActivity notebook = openNotebook();
		ListView contents = (ListView) notebook.findViewById(ViewIds.toc_list);
		// The contents tab is filled at once, with one row per TOC entry of the book.
		assertEquals(EpubBookManager.tocEntries.size(), contents.getAdapter().getCount());
		ListView highlights = showTab(notebook, 1, ViewIds.hlist);
		awaitCount(highlights, 2);
		awaitCount(showTab(notebook, 2, ViewIds.notes_list), 1);
		ListView bookmarks = showTab(notebook, 3, ViewIds.btitle);
		awaitCount(bookmarks, 1);
		// The bookmark's row shows the TOC label of the chapter the reader had open.
		String label = reader.bookManager.getTocEntryForItem(reader.currentChapter).getLabel();
		assertEquals(label, ((TextView) bookmarks.getAdapter().getView(0, null, bookmarks)
				.findViewById(ViewIds.B_title)).getText().toString());

		showTab(notebook, 1, ViewIds.hlist);
		// The test does not rely on any row order in the highlights list, so yellow's row index is
		// worked out from row 0. If row 0's location is yellow's tag the test taps 0, otherwise 1.
		int tapped = ((com.zendanor.client.android.bsa.database.model.ReadingProgress) highlights
				.getAdapter().getItem(0)).getLocation().equals(yellow) ? 0 : 1;
		highlights.performItemClick(null, tapped, tapped);
		ShadowLooper.idleMainLooper();
		assertTrue(notebook.isFinishing());
		// The tap closes the notebook and sets the web view searching for the mark, with yellow's
		// tag as titleId.
		assertTrue(ReaderPage.web(reader).isSearching);
		assertEquals(yellow, ReaderPage.web(reader).titleId);
	}

	@Test
	public void filtersHighlightsByColourAndTextAndDeletesSelectedOnes() throws Exception {
		NotebookActivity notebook = openNotebook();
		ListView highlights = showTab(notebook, 1, ViewIds.hlist);
		awaitCount(highlights, 2);
		View footer = notebook.findViewById(ViewIds.noteUI_footer_view);

		// The hilight_color4 filter keeps one of the two highlights, hilight_color5 keeps none,
		// and hilight_color_all shows both again.
		footer.findViewById(ViewIds.hilight_color4).performClick();
		awaitCount(highlights, 1);
		footer.findViewById(ViewIds.hilight_color5).performClick();
		awaitCount(highlights, 0);
		footer.findViewById(ViewIds.hilight_color_all).performClick();
		awaitCount(highlights, 2);

		// Rebuilding the options menu makes its search action view reachable through the shadow.
		notebook.invalidateOptionsMenu();
		ShadowLooper.idleMainLooper();
		SearchView search = (SearchView) shadowOf(notebook).getOptionsMenu()
				.findItem(ViewIds.notebook_search).getActionView();
		// The upper-case query still finds "bends the light", so matching ignores case. Submit is
		// false, so the list narrows without a submit.
		search.setQuery("BENDS", false);
		awaitCount(highlights, 1);
		assertEquals(violet, ((com.zendanor.client.android.bsa.database.model.ReadingProgress) highlights
				.getAdapter().getItem(0)).getLocation());

		// Edit mode puts a delete mark on each row. Clicking the mark on a freshly built view of
		// entry 0 selects it, and the delete button removes the selection.
		footer.findViewById(ViewIds.editbutton).performClick();
		View row = highlights.getAdapter().getView(0, null, highlights);
		row.findViewById(ViewIds.H_delete).performClick();
		footer.findViewById(ViewIds.deletebutton).performClick();
		awaitCount(highlights, 1);
		await("the reader to drop the mark", () -> {
			// Idling inside each poll lets the reader run the work posted for the deletion before
			// the scripts are checked again.
			ShadowLooper.idleMainLooper();
			return !PageScripts.containing("Hilite.removeHighlight('" + violet + "')").isEmpty();
		});
		// Only the other highlight is left in the store.
		assertEquals(1, ReaderPage.rows(reader, 1).size());
	}
}
