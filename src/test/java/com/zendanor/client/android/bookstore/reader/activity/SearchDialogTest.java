/*
 * Exercises the reader's search dialog in Robolectric against a stub server and a freshly opened
 * book. The test itself plays the part of the page script that counts hits. setUp clears app state
 * and the shared PageScripts.run list, signs in and opens the book, and tearDown stops the server.
 * The search helper opens the dialog from the menu and feeds each loaded chapter back through
 * onPageFinished. It answers each recorded search('word') call with a hit count. The tests then
 * check the result list, the empty message and the marking script run on the chosen chapter.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.adapter.SearchResult;
import com.zendanor.client.android.bookstore.reader.commons.view.web.PageScripts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * Searching the open book from the reader's menu: each chapter is loaded into the dialog's page
 * and searched there (the page reports its hits through AndroidFunction.searchCount); chapters
 * with hits are listed with their counts, a chosen one opens with the words marked, and a search
 * without hits says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class SearchDialogTest {

	private StubServer server;
	private EPUPReader reader;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		// PageScripts.run is a static list that outlives a test, so it is emptied here; otherwise
		// a search script recorded by an earlier test could be answered again by the search
		// helper.
		PageScripts.run.clear();
		server = SignedIn.subscribedServer();
		reader = OpenBook.openBook();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs a search; the search page counts the word in each chapter it is given. */
	private SearchDialog search(String word) throws Exception {
		// The page counts exactly what was typed, so the dialog's search word and the typed text
		// must agree.
		return search(word, word);
	}

	/** Runs a search of what is typed; the search page counts the word the dialog searches for. */
	private SearchDialog search(String typed, String word) throws Exception {
		shadowOf(reader).clickMenuItem(ViewIds.reader_mainmenu_search);
		SearchDialog dialog = (SearchDialog) ShadowDialog.getLatestDialog();
		dialog.searchEdit.setText(typed);
		dialog.searchButton.performClick();
		// A one-element array lets the lambda remember which page data it has already finished.
		// The != compares references, so each new data object the web view holds counts as a newly
		// loaded chapter.
		String[] page = { null };
		await("the search", () -> {
			ShadowWebView web = shadowOf(dialog.webView);
			// onPageFinished is called here by hand for each newly loaded chapter, which is what
			// makes the dialog go on to run its search script on it.
			if (web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data != page[0]) {
				page[0] = web.getLastLoadDataWithBaseURL().data;
				web.getWebViewClient().onPageFinished(dialog.webView, web.getLastLoadDataWithBaseURL().baseUrl);
			}
			// remove both checks for and consumes the recorded call, so each search script gets
			// one answer. Counting restarts at at + 1, so overlapping matches count: "aaa"
			// searched for "aa" gives 2. Because only the page text is lowercased, a word with
			// capitals would find nothing.
			if (PageScripts.run.remove("search('" + word + "')")) {
				String text = page[0].toLowerCase();
				int hits = 0;
				for (int at = text.indexOf(word); at >= 0; at = text.indexOf(word, at + 1))
					hits++;
				dialog.javaScript.searchCount(Integer.toString(hits));
			}
			// Polling ends once the dialog clears its searching flag, after every chapter has
			// reported its count.
			return !dialog.searching;
		});
		// Lets the UI updates the dialog posted on the main looper run before the tests read the
		// result list.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void listsChaptersWithHitsAndOpensTheChosenOneWithTheWordsMarked() throws Exception {
		SearchDialog dialog = search("glaucoma");
		assertEquals(1, dialog.resultList.getAdapter().getCount());
		SearchResult result = (SearchResult) dialog.resultList.getAdapter().getItem(0);
		assertEquals("chapter3", result.getChapter().getId());
		assertEquals(5, result.getCount());
		assertEquals(View.VISIBLE, dialog.resultList.getVisibility());

		// A tap on the first row closes the dialog and opens chapter3. The highlight client's
		// onPageFinished is then called by hand for the loaded page, so the reader runs its
		// marking script, expected exactly once as search1('glaucoma').
		dialog.resultList.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals("chapter3", reader.currentChapter.getId());
		ReaderPage.web(reader).highlightClient.onPageFinished(ReaderPage.web(reader),
				shadowOf(ReaderPage.web(reader)).getLastLoadDataWithBaseURL().baseUrl);
		ShadowLooper.idleMainLooper();
		assertEquals(1, PageScripts.containing("search1('glaucoma')").size());
	}

	@Test
	public void aSearchWithoutHitsSaysSo() throws Exception {
		SearchDialog dialog = search("zebra");
		assertEquals(View.GONE, dialog.resultList.getVisibility());
		assertEquals(View.VISIBLE, dialog.resultText.getVisibility());
		assertEquals("No results found", dialog.resultText.getText().toString());
	}

	@Test
	public void aPhraseWithOnlyItsOpeningQuoteIsSearchedWhole() throws Exception {
		// The helper answers only search('front window'). The await therefore finishes only if the
		// dialog searches the phrase without the lone opening quote, and the expected single hit
		// comes from chapter1.
		SearchDialog dialog = search("\"front window", "front window");
		assertEquals(1, dialog.resultList.getAdapter().getCount());
		SearchResult result = (SearchResult) dialog.resultList.getAdapter().getItem(0);
		assertEquals("chapter1", result.getChapter().getId());
		assertEquals(1, result.getCount());
	}
}
