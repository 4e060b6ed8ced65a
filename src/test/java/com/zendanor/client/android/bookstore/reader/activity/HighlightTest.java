/*
 * Drives the reader's highlight flow under Robolectric through the ReaderPage helpers. Each test
 * makes marks with ReaderPage.highlight and acts on them through the colour popup held by
 * reader.noteManager. It then checks the rows the book store lists by kind and the scripts
 * PageScripts recorded for the page. Every test relies on setUp's order: a fresh app state, an
 * empty script log, a signed-in stub server, then the opened book.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.commons.view.web.PageScripts;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.StubServer;

/**
 * Highlights in the open book: made on a selection from the reader's selection menu, recoloured,
 * underlined, removed or given a note from their colour popup, merged when they overlap, and put
 * back on a page that is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class HighlightTest {

	/**
	 * Stopped in tearDown so the next test starts its own server.
	 */
	private StubServer server;
	private EPUPReader reader;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		// The script log is static and outlives a test, so it is emptied here. Every
		// containing(...) count below then sees only this test's scripts.
		PageScripts.run.clear();
		server = SignedIn.subscribedServer();
		reader = OpenBook.openBook();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Clicks one item of the popup noteManager is showing, found by view id in its content view.
	 * It then idles the main looper so that work the click posted has run before the caller checks
	 * rows or scripts.
	 */
	private void clickColour(int id) {
		reader.noteManager.popupWindow.getContentView().findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void highlightsASelectionAndMarksItAgainWhenThePageOpens() throws Exception {
		// The highlight item marks the selection with '#dfbdf9' and leaves the colour popup open;
		// choosing underline then rewrites the row's style.
		String tag = ReaderPage.highlight(reader, "12,40", "the clear front window");
		assertEquals(1, PageScripts.containing("Hilite.makeHighlight('" + tag + "','#dfbdf9')").size());
		assertTrue(reader.noteManager.popupWindow.isShowing());
		clickColour(ViewIds.hilight_underline);

		// Kind 1 lists highlights. The row keeps the tag as its location, the range "12,40" in its
		// note field, the selected text, the style "underline" in its bookmark field and the
		// chapter id as its title.
		List<ReadingProgress> rows = ReaderPage.rows(reader, 1);
		assertEquals(1, rows.size());
		ReadingProgress row = rows.get(0);
		assertEquals(tag, row.getLocation());
		assertEquals("12,40", row.getNote());
		assertEquals("the clear front window", row.getHighlight());
		assertEquals("underline", row.getBookmark());
		assertEquals("chapter1", row.getTitle());

		// Cleared so the count below sees only scripts from the reload, not the ones that made the
		// mark.
		PageScripts.run.clear();
		ReaderPage.reopened(reader);
		// On reload the stored row is put back with its range, tag and style, in that order.
		assertEquals(1, PageScripts.containing(
				"Hilite.applyHighlightFromXpath('12,40','" + tag + "','underline')").size());
	}

	@Test
	public void recoloursRemovesAndAddsANoteFromTheColourPopupOfATappedHighlight() throws Exception {
		String tag = ReaderPage.highlight(reader, "12,40", "the clear front window");
		// Closes the popup the highlight left open, so the tap below is what shows it again.
		reader.noteManager.dismiss();

		ReaderPage.tap(reader, "highlight", tag);
		assertTrue(reader.noteManager.popupWindow.isShowing());
		// hilight_color4 recolours the live mark to '#ffff55' and writes that colour into the
		// row's bookmark field.
		clickColour(ViewIds.hilight_color4);
		assertEquals(1, PageScripts.containing("Hilite.updateHighlight('" + tag + "','#ffff55')").size());
		assertEquals("#ffff55", ReaderPage.rows(reader, 1).get(0).getBookmark());

		// Adding a note turns the highlight into a note. The kind-1 row goes, a kind-2 row holds
		// the note text in its language field, and the page gets the mark again as a note in the
		// same colour.
		clickColour(ViewIds.hilight_addnote);
		assertTrue(HighlightPopupController.notePopup.isShowing());
		reader.highlightManager.noteEditText.setText("see chapter 2");
		reader.highlightManager.noteView.findViewById(ViewIds.save).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ReaderPage.rows(reader, 1).isEmpty());
		ReadingProgress note = ReaderPage.rows(reader, 2).get(0);
		assertEquals("see chapter 2", note.getLanguage());
		assertEquals(1, PageScripts.containing(
				"Hilite.applyNoteFromXpath('12,40','" + tag + "','#ffff55')").size());

		String other = ReaderPage.highlight(reader, "50,70", "bends the light");
		ReaderPage.tap(reader, "highlight", other);
		// hilight_nocolor removes the mark from the page, closes the popup and deletes the row.
		// The kind-1 list is empty because the first highlight is a note by now.
		clickColour(ViewIds.hilight_nocolor);
		assertEquals(1, PageScripts.containing("Hilite.removeHighlight('" + other + "')").size());
		assertFalse(reader.noteManager.popupWindow.isShowing());
		assertTrue(ReaderPage.rows(reader, 1).isEmpty());
	}

	@Test
	public void mergesOverlappingHighlightsIntoTheNewOne() throws Exception {
		String first = ReaderPage.highlight(reader, "12,40", "the clear front window");
		String second = ReaderPage.highlight(reader, "30,60", "front window of the eye bends");
		// Cleared so the applyHighlightFromXpath count covers only the merge.
		PageScripts.run.clear();
		// The page widened the new mark over the old one and reports the merge.
		ReaderPage.bridge(reader).addHighLightToDatabase("12,60",
				"the clear front window of the eye bends");
		// After the merge only the newer tag survives, now spanning "12,60".
		ReaderPage.bridge(reader).removeMergeHighlights(first, second);
		ShadowLooper.idleMainLooper();

		List<ReadingProgress> rows = ReaderPage.rows(reader, 1);
		assertEquals(1, rows.size());
		assertEquals(second, rows.get(0).getLocation());
		assertEquals("12,60", rows.get(0).getNote());
		// The bridge escapes what it hands the page: "12,60" goes as '12\u002c60'.
		assertEquals(1, PageScripts.containing(
				"Hilite.applyHighlightFromXpath('12\\u002c60','" + second + "'").size());
	}

	@Test
	public void dropsAnEmptySelectionAndKeepsARemovedSyncedHighlightOffThePage() throws Exception {
		// A selection with no text is not stored.
		ReaderPage.highlight(reader, "12,12", "");
		assertTrue(ReaderPage.rows(reader, 1).isEmpty());

		String tag = ReaderPage.highlight(reader, "12,40", "the clear front window");
		ReadingProgress synced = ReaderPage.rows(reader, 1).get(0);
		// The row gets page number 7 and is saved back, the case the test name calls synced.
		synced.setPageNumber(7);
		reader.bookstore.saveItem(synced);
		ReaderPage.tap(reader, "highlight", tag);
		clickColour(ViewIds.hilight_nocolor);
		// Removing it does not delete the row. It is still found by session id with total pages 0,
		// but the kind-1 listing leaves it out.
		ReadingProgress kept = reader.bookstore.getItem(synced.getSessionId());
		assertEquals(0, kept.getTotalPages().intValue());
		assertTrue(ReaderPage.rows(reader, 1).isEmpty());

		PageScripts.run.clear();
		ReaderPage.reopened(reader);
		// Nor does a reload put the removed mark back on the page.
		assertTrue(PageScripts.containing("applyHighlightFromXpath").isEmpty());
	}
}
