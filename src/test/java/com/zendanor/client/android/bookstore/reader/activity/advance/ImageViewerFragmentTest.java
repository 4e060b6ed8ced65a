/*
 * Tests the enhanced reader's image pager against a stub server and the opened book, with the
 * FileBitmapFactory shadow in place for bitmaps. openPager opens the media browser, taps its
 * preview and waits for the pager to show. The tests then move the pager to given positions and
 * use shownPage to find the page on screen. For each kind of media they check the current media id
 * and how that page is drawn. They also check that the resume button leaves the enhanced container
 * hidden.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.FileBitmapFactory;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The image pager of the enhanced reader, opened from the browser's preview: it starts at the
 * previewed image, pages through the book's media and goes back to reading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = FileBitmapFactory.class)
public class ImageViewerFragmentTest {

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
	public void pagesThroughTheImages() throws Exception {
		ImageViewerFragment viewer = openPager();
		assertEquals(0, viewer.pager.getCurrentItem());
		assertEquals("fig1", viewer.currentMedia.getId());

		// Position 0 holds fig1 and position 3 holds fig2; idling lets the pager update its
		// current media after the move.
		viewer.pager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		assertEquals("fig2", viewer.currentMedia.getId());
		View page = shownPage(viewer);
		assertNotNull(((ImageView) page.findViewById(ViewIds.pv_content)).getDrawable());
		assertEquals("Cotton-wool spots are swollen nerve fibre ends behind an arteriolar occlusion.",
				((TextView) page.findViewById(ViewIds.txt_description)).getText().toString());

		// The resume button is expected to return to reading by hiding the enhanced container.
		viewer.resumeImage.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, reader.findViewById(ViewIds.enhui_container).getVisibility());
	}

	/**
	 * The pager holds the book's media but its quizzes; a table shows as its page, decrypted, and
	 * a video as its thumbnail.
	 */
	@Test
	public void showsEachKindOfMedia() throws Exception {
		ImageViewerFragment viewer = openPager();
		assertEquals(5, viewer.pager.getAdapter().getCount());

		viewer.pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals("tab1", viewer.currentMedia.getId());
		View table = shownPage(viewer);
		// A table page hides the image view and loads its decrypted HTML into wv_content; the
		// check looks for a plain cell of the table.
		assertEquals(View.GONE, table.findViewById(ViewIds.pv_content).getVisibility());
		assertTrue(shadowOf((WebView) table.findViewById(ViewIds.wv_content))
				.getLastLoadDataWithBaseURL().data.contains("<td>Nerve fibre layer</td>"));

		viewer.pager.setCurrentItem(4);
		ShadowLooper.idleMainLooper();
		assertEquals("vid1", viewer.currentMedia.getId());
		View video = shownPage(viewer);
		assertEquals(View.GONE, video.findViewById(ViewIds.wv_content).getVisibility());
		// A video page hides the web view and shows its thumbnail as a bitmap. Robolectric records
		// the path the bitmap was created from, and that path must end with the video's image
		// file.
		Bitmap thumbnail = ((BitmapDrawable) ((ImageView) video.findViewById(ViewIds.pv_content))
				.getDrawable()).getBitmap();
		assertTrue(shadowOf(thumbnail).getCreatedFromPath().endsWith("/images/video1.png"));
	}

	/** The pager as the browser's preview opens it, once it shows. */
	private ImageViewerFragment openPager() throws Exception {
		Browser.open(reader);
		reader.findViewById(ViewIds.img_selected).performClick();
		ImageViewerFragment viewer = (ImageViewerFragment) Browser.shown(reader);
		// The pager is shown after its content loads, so the test polls for it to become visible.
		await("the pager", () -> viewer.pager.getVisibility() == View.VISIBLE);
		return viewer;
	}

	/** The pager lays its pages out side by side, one page width apart. */
	private static View shownPage(ImageViewerFragment viewer) {
		for (int i = 0; i < viewer.pager.getChildCount(); i++) {
			View page = viewer.pager.getChildAt(i);
			// Pages sit one pager width apart. If the pager is 1080 pixels wide and on item 3, the
			// page whose left edge is at 3240 is the one on screen. With no such child the test
			// fails.
			if (page.getLeft() == viewer.pager.getCurrentItem() * viewer.pager.getWidth()) {
				return page;
			}
		}
		throw new AssertionError("no page on screen");
	}
}
