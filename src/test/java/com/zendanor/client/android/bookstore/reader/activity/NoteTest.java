/*
 * Tests the note flow through writeNote, which opens the note popup from the selection menu, types
 * text, picks a colour view and saves. After that the reader has sent the page a make script and
 * set the web view's highlightTag. A row appears only once the test reports the noted range
 * through the bridge, as the page would. Each test reads the tag before that report, since the row
 * and later scripts are keyed by it.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import static org.junit.Assert.assertEquals;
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

import stubserver.StubServer;

/**
 * Notes in the open book: the note popup of the selection menu saves a note with its colour, a
 * tap on the marked note opens it again for editing, and an empty note is no note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class NoteTest {

	private StubServer server;
	private EPUPReader reader;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		// The static script log is emptied so that counts see only this test's scripts.
		PageScripts.run.clear();
		server = SignedIn.subscribedServer();
		reader = OpenBook.openBook();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Selects text, picks the note item, types the note and a colour and saves. */
	private void writeNote(String text, int colour) {
		// action2 is the selection menu's note item.
		ReaderPage.select(reader).getMenu().performIdentifierAction(ViewIds.action2, 0);
		ShadowLooper.idleMainLooper();
		assertTrue(HighlightPopupController.notePopup.isShowing());
		reader.highlightManager.noteEditText.setText(text);
		// The colour view is clicked before save so the saved note takes that colour.
		reader.highlightManager.noteView.findViewById(colour).performClick();
		reader.highlightManager.noteView.findViewById(ViewIds.save).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void savesANoteAndReopensItForEditingWhenTapped() throws Exception {
		writeNote("Remember this", ViewIds.note_color3);
		String tag = ReaderPage.web(reader).highlightTag;
		// note_color3 gives '#91ec88', which the stored row keeps in its bookmark field.
		assertEquals(1, PageScripts.containing("Hilite.makeNote('" + tag + "','#91ec88')").size());
		ReaderPage.bridge(reader).addNoteToDatabase("60,90", "bends the light", tag);
		// The kind-2 row holds the note text in its language field and the range in its note
		// field.
		ReadingProgress note = ReaderPage.rows(reader, 2).get(0);
		assertEquals("Remember this", note.getLanguage());
		assertEquals("60,90", note.getNote());
		assertEquals("bends the light", note.getHighlight());
		assertEquals("#91ec88", note.getBookmark());

		// Dismissed so the tap below has to reopen it.
		HighlightPopupController.notePopup.dismiss();
		// Tapping a mark of kind "note" reopens the popup filled with the stored text, and saving
		// writes the edit back to the listed note row.
		ReaderPage.tap(reader, "note", tag);
		assertTrue(HighlightPopupController.notePopup.isShowing());
		assertEquals("Remember this", reader.highlightManager.noteEditText.getText().toString());
		reader.highlightManager.noteEditText.setText("Remember this twice");
		reader.highlightManager.noteView.findViewById(ViewIds.save).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Remember this twice", ReaderPage.rows(reader, 2).get(0).getLanguage());
	}

	@Test
	public void anEmptyNoteMakesAHighlight() throws Exception {
		// Text of only spaces counts as empty. Saving then makes a highlight in note_color2's
		// '#78b4f3' instead of a note, and the reported range becomes a kind-1 row.
		writeNote("   ", ViewIds.note_color2);
		String tag = ReaderPage.web(reader).highlightTag;
		assertEquals(1, PageScripts.containing("Hilite.makeHighlight('" + tag + "','#78b4f3')").size());
		ReaderPage.bridge(reader).addHighLightToDatabase("60,90", "bends the light");
		assertEquals(1, ReaderPage.rows(reader, 1).size());
		assertTrue(ReaderPage.rows(reader, 2).isEmpty());
	}

	@Test
	public void aNoteOnAnEmptySelectionIsDroppedAndUnmarked() throws Exception {
		writeNote("Remember this", ViewIds.note_color1);
		String tag = ReaderPage.web(reader).highlightTag;
		// An empty selected text with the note's tag stores nothing and has the reader remove the
		// note mark.
		ReaderPage.bridge(reader).addNoteToDatabase("60,60", "", tag);
		// Runs any work the bridge posted to the main looper before the checks.
		ShadowLooper.idleMainLooper();
		assertTrue(ReaderPage.rows(reader, 2).isEmpty());
		assertEquals(1, PageScripts.containing("Hilite.removeNote('" + tag + "')").size());
	}
}
