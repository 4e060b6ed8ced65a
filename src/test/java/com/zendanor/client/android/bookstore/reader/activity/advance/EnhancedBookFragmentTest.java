/*
 * Tests the enhanced reader's contents drawer against a stub server and the opened book, opening
 * the media browser through the Browser helper. The drawer's contentList shows chapters as groups
 * and sections as children. Typing into et_search swaps in searchList, or emptyView when nothing
 * matches, and clearing the text restores contentList. Picks in either list drive the browser's
 * subtitle and selected media, while a section's read button hands the reader a chapter and an
 * anchor. The remembered chapter is kept per book under the opened_book_id preference.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.zendanor.bookstore.ncx.Library;
import com.zendanor.bookstore.ncx.Name;
import com.zendanor.bookstore.ncx.Node;
import com.zendanor.bookstore.ncx.Owner;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import stubserver.StubServer;

/**
 * The book's contents in the enhanced reader's drawer: the index's chapters and sections, a
 * section's media and text, and the search over the sections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EnhancedBookFragmentTest {

	private StubServer server;
	private EPUPReader reader;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		server = SignedIn.subscribedServer();
		reader = OpenBook.openBook();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listsTheContentsOpensASectionAndSearches() throws Exception {
		EnhancedReaderFragment browser = Browser.open(reader);
		EnhancedBookFragment drawer = browser.navDrawerFragment;
		ExpandableListAdapter contents = drawer.contentList.getExpandableListAdapter();
		assertEquals(3, contents.getGroupCount());
		assertEquals("Chapter 2 - The Retina", label(contents.getGroup(1)));
		assertEquals(2, contents.getChildrenCount(1));
		assertEquals("2.2 Retinal vascular disease", label(contents.getChild(1, 1)));

		// A section tapped: its media in the browser.
		drawer.contentList.expandGroup(1);
		// Flat positions count visible rows. With group 1 expanded the rows are group 0, group 1,
		// child 1/0 and child 1/1, so position 3 is section 2.2.
		drawer.contentList.performItemClick(null, 3, 3);
		View media = browser.getView();
		assertEquals("2.2 Retinal vascular disease", text(media, ViewIds.txt_sub_title));
		assertEquals("fig2", browser.getSelectedMedia().getId());
		assertEquals("Video (1)", text(media, ViewIds.tv_video_count));
		assertEquals(View.GONE, media.findViewById(ViewIds.ll_tab_table).getVisibility());

		EditText search = (EditText) drawer.getView().findViewById(ViewIds.et_search);
		// The upper-case query is still expected to find one chapter with two sections, so the
		// drawer's matching is checked to ignore case.
		search.setText("RETINA");
		// Search results appear later than setText returns, so the test polls until searchList has
		// an adapter.
		await("the search results", () -> drawer.searchList.getExpandableListAdapter() != null);
		ExpandableListAdapter found = drawer.searchList.getExpandableListAdapter();
		assertEquals(1, found.getGroupCount());
		assertEquals(2, found.getChildrenCount(0));
		assertEquals(View.VISIBLE, drawer.searchList.getVisibility());

		search.setText("iris");
		TextView none = drawer.emptyView;
		// "iris" is expected to match no section, so the test waits for the empty view instead of
		// an adapter.
		await("the no-content text", () -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, drawer.searchList.getVisibility());
		// Clearing the text is checked at once, with no await, so the switch back to contentList
		// has to happen within setText.
		search.setText("");
		assertEquals(View.VISIBLE, drawer.contentList.getVisibility());
		assertEquals(View.GONE, none.getVisibility());

		// The section's read button: its text.
		View row = contents.getChildView(1, 1, false, null, drawer.contentList);
		row.findViewById(ViewIds.img_read).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("chapter2", reader.currentChapter.getId());
		// The read button is expected to open chapter2 at the section's anchor #s2_2 and hide the
		// enhanced container.
		assertEquals("#s2_2", reader.webReaderFragment.webView.chapterId);
		assertEquals(View.GONE, reader.findViewById(ViewIds.enhui_container).getVisibility());
	}

	/**
	 * The chapter picked last comes back when the browser opens again for the same book, and
	 * when the search is cleared; another book starts at the first chapter.
	 */
	@Test
	public void restoresTheChapterPickedLastForTheSameBook() throws Exception {
		EnhancedReaderFragment browser = Browser.open(reader);
		// With no group expanded, flat position 2 is the third chapter. The subtitle tap that
		// follows closes the browser, and the chapter picked is remembered.
		browser.navDrawerFragment.contentList.performItemClick(null, 2, 2);
		browser.getView().findViewById(ViewIds.txt_sub_title).performClick();
		ShadowLooper.idleMainLooper();

		browser = Browser.open(reader);
		assertEquals("Chapter 3 - Glaucoma", text(browser.getView(), ViewIds.txt_sub_title));
		EnhancedBookFragment drawer = browser.navDrawerFragment;
		EditText search = (EditText) drawer.getView().findViewById(ViewIds.et_search);
		search.setText("cornea");
		await("the search results", () -> drawer.searchList.getExpandableListAdapter() != null);
		// A pick from the search results changes the subtitle. The later check after clearing the
		// search shows that this pick does not replace the remembered chapter.
		drawer.searchList.performItemClick(null, 0, 0);
		assertEquals("Chapter 1 - The Cornea", text(browser.getView(), ViewIds.txt_sub_title));
		search.setText("");
		assertEquals(View.VISIBLE, drawer.contentList.getVisibility());
		assertEquals(View.GONE, drawer.searchList.getVisibility());
		assertEquals("Chapter 3 - Glaucoma", text(browser.getView(), ViewIds.txt_sub_title));
		browser.getView().findViewById(ViewIds.txt_sub_title).performClick();
		ShadowLooper.idleMainLooper();

		// Storing a different id under opened_book_id makes the next browser opening count as
		// another book, so it is expected to start at the first chapter. commit writes
		// synchronously before the browser reads it.
		reader.getSharedPreferences("EpubBookSettings", Context.MODE_PRIVATE).edit()
				.putString("opened_book_id", "1001").commit();
		browser = Browser.open(reader);
		assertEquals("Chapter 1 - The Cornea", text(browser.getView(), ViewIds.txt_sub_title));
	}

	/** A book whose index has no chapters still opens the media browser, with empty contents. */
	@Test
	public void opensABookWithoutChapters() throws Exception {
		// An index with empty items and attributes is handed straight to onContentsLoaded,
		// replacing the loaded contents before the browser opens.
		Library contents = new Library();
		contents.setItems(new ArrayList());
		contents.setAttributes(new LinkedHashMap());
		reader.onContentsLoaded(contents);
		EnhancedBookFragment drawer = Browser.open(reader).navDrawerFragment;
		assertEquals(0, drawer.contentList.getExpandableListAdapter().getGroupCount());
	}

	/** The short label a chapter row shows in place of a cover picture, from its title. */
	@Test
	public void chapterRowsLabelTheirTitles() throws Exception {
		// Each pair is a chapter title and the label expected in tv_lesson. "Chapter 12 - Intro"
		// gives "C12", "Preface" gives "PR", and "Part -- Basics" gives an empty label.
		String[][] labels = { { "Chapter 12 - Intro", "C12" }, { "Part - Basics", "PB" },
				{ "12 Rules", "12" }, { "Lesson 4", "L4" }, { "Preface", "PR" }, { "A", "A" },
				{ "Part -- Basics", "" } };
		// Insertion order is kept, so group i of the adapter matches labels[i].
		LinkedHashMap chapters = new LinkedHashMap();
		for (String[] label : labels) {
			Node chapter = new Node();
			chapter.setId(label[1]);
			Name name = new Name();
			name.setValue(label[0]);
			Owner owner = new Owner();
			owner.setName(name);
			chapter.setOwner(owner);
			chapters.put(chapter, new ArrayList());
		}
		EnhancedBookFragment drawer = Browser.open(reader).navDrawerFragment;
		// A new GroupAdapter over only these chapters, with the real drawer, so row views can be
		// built without changing the book's contents.
		GroupAdapter rows = new GroupAdapter(reader, chapters, drawer);
		for (int i = 0; i < labels.length; i++) {
			View row = rows.getGroupView(i, false, null, drawer.contentList);
			assertEquals(labels[i][1], text(row, ViewIds.tv_lesson));
			assertEquals(labels[i][0], text(row, ViewIds.parent_navpoint_title));
		}
	}

	/**
	 * Groups and children of the contents adapter are Nodes; their title is the owner's name
	 * value.
	 */
	private static String label(Object node) {
		return ((Node) node).getOwner().getName().getValue();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
