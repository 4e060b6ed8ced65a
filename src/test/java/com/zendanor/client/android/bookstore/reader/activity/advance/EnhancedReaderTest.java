/*
 * Tests the enhanced reader's media browser for the bundled book, with a subscribed stub server
 * behind it. Each check opens the browser through the Browser helper, which taps the menu item and
 * returns the fragment in enhui_container. It verifies the per-type counts and the tab-to-section
 * visibility. It also checks which viewer each grid opens: the image pager, the video player
 * activity or the quiz fragment. Finally it covers how the subtitle returns to reading. A second
 * test switches the reader to the paged layout through the brightness popup to check when the All
 * tab appears.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bookstore.reader.activity.VideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The enhanced reader of the bundled book, opened from the reader's menu: its media by type, the
 * tabs, each media's viewer and the way back to reading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EnhancedReaderTest {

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
	public void showsTheMediaByTypeAndOpensEachViewer() throws Exception {
		View browser = Browser.open(reader).getView();
		// Browser.shown idles the looper and looks the fragment up again in the container, so it
		// is the one now on screen.
		EnhancedReaderFragment fragment = (EnhancedReaderFragment) Browser.shown(reader);
		assertEquals("fig1", fragment.getSelectedMedia().getId());
		ImageView preview = (ImageView) browser.findViewById(ViewIds.img_selected);
		// The preview picture is set after the browser shows, so the test polls for a drawable.
		await("the preview picture", () -> preview.getDrawable() != null);
		assertEquals("Images (2)", text(browser, ViewIds.tv_img_count));
		assertEquals("Video (1)", text(browser, ViewIds.tv_video_count));
		assertEquals("Table (1)", text(browser, ViewIds.tv_table_count));
		assertEquals("Slide (1)", text(browser, ViewIds.tv_slide_count));
		assertEquals("Quiz (1)", text(browser, ViewIds.tv_quiz_count));

		// The first five tabs pair by index with the five sections, and the sixth, btn_all, shows
		// all of them. For example, tab 1 (video) leaves only ll_video visible, while tab 5 leaves
		// all five visible.
		int[] tabs = { ViewIds.btn_image, ViewIds.btn_video, ViewIds.btn_table,
				ViewIds.btn_list_chart, ViewIds.btn_quiz, ViewIds.btn_all };
		int[] sections = { ViewIds.ll_img, ViewIds.ll_video, ViewIds.ll_table, ViewIds.ll_slide,
				ViewIds.ll_quiz };
		for (int tab = 0; tab < tabs.length; tab++) {
			browser.findViewById(tabs[tab]).performClick();
			for (int section = 0; section < sections.length; section++) {
				boolean shown = tab == 5 || tab == section;
				assertEquals("tab " + tab + ", section " + section, shown ? View.VISIBLE : View.GONE,
						browser.findViewById(sections[section]).getVisibility());
			}
		}

		// The first image cell opens the image pager, expected to sit on fig2.
		tap(browser, ViewIds.gv_image, 0);
		ImageViewerFragment pager = (ImageViewerFragment) Browser.shown(reader);
		assertEquals("fig2", pager.currentMedia.getId());

		// Each viewer takes the browser's place, so the browser is reopened from the menu before
		// the next grid is tapped.
		tap(Browser.open(reader).getView(), ViewIds.gv_video, 0);
		// The video opens as a separate activity, with a stream URL that points at the stub
		// server.
		Intent video = shadowOf(reader).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8089/grs/grs9_app/fundus.mp4",
				video.getStringExtra("VIDEOPATHSTREAM"));

		tap(Browser.open(reader).getView(), ViewIds.gv_table, 0);
		assertEquals("tab1", ((ImageViewerFragment) Browser.shown(reader)).currentMedia.getId());

		tap(Browser.open(reader).getView(), ViewIds.gv_quiz, 0);
		// The quiz cell shows QuizFragment and also sets the reader's current media to the quiz.
		assertTrue(Browser.shown(reader) instanceof QuizFragment);
		assertEquals("quiz1", reader.getCurrentMedia().getId());

		// The second chapter picked in the contents drawer: the subtitle goes back to its text.
		browser = Browser.open(reader).getView();
		PinnedHeaderExpListView contents = ((EnhancedReaderFragment) Browser.shown(reader)).navDrawerFragment.contentList;
		// With no group expanded, flat position 1 is the second chapter.
		contents.performItemClick(null, 1, 1);
		assertEquals("Chapter 2 - The Retina", text(browser, ViewIds.txt_sub_title));
		browser.findViewById(ViewIds.txt_sub_title).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, reader.findViewById(ViewIds.enhui_container).getVisibility());
		assertEquals("chapter2", reader.currentChapter.getId());
	}

	/**
	 * The All tab: only in a paged layout (where pages are swiped), and only while the media
	 * shown are of more than one kind.
	 */
	@Test
	public void allTabOnlyForSeveralKindsInAPagedLayout() throws Exception {
		View browser = Browser.open(reader).getView();
		assertEquals(View.GONE, browser.findViewById(ViewIds.ll_tab_all).getVisibility());

		// The layout choice lives in the reader's brightness popup, so the browser is first closed
		// by tapping the subtitle.
		browser.findViewById(ViewIds.txt_sub_title).performClick();
		ShadowLooper.idleMainLooper();
		reader.onOptionsItemSelected(shadowOf(reader).getOptionsMenu()
				.findItem(ViewIds.reader_mainmenu_brightness));
		shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(ViewIds.horizontal).performClick();
		browser = Browser.open(reader).getView();
		assertEquals(View.VISIBLE, browser.findViewById(ViewIds.ll_tab_all).getVisibility());
		assertEquals(View.VISIBLE, browser.findViewById(ViewIds.v_all).getVisibility());

		// The third chapter has a quiz only.
		((EnhancedReaderFragment) Browser.shown(reader)).navDrawerFragment.contentList.performItemClick(null, 2, 2);
		assertEquals(View.GONE, browser.findViewById(ViewIds.ll_tab_all).getVisibility());
		assertEquals(View.GONE, browser.findViewById(ViewIds.img_selected).getVisibility());
		assertEquals(View.VISIBLE, browser.findViewById(ViewIds.ll_tab_quiz).getVisibility());
		assertEquals(View.GONE, browser.findViewById(ViewIds.ll_tab_image).getVisibility());
	}

	private void tap(View browser, int gridId, int position) {
		GridView grid = (GridView) browser.findViewById(gridId);
		// The cell view is built from the grid's adapter and passed to performItemClick, so the
		// item listener gets a real cell. Idling afterwards lets the viewer the tap opens come up.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
