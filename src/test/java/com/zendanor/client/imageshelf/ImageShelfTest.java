/*
 * Robolectric tests for the image shelf of book GRS9 and its full-screen image and video screens.
 * Shelf rows are inserted through the content provider. The reader's image-shelf menu item then
 * starts MainActivity, which lists chapters and shows a grid of the checked chapter's images. A
 * grid click starts ImageFullScreen for an image or VideoPlayerActivity for a video, and each
 * started activity is built from the intent that its predecessor recorded. The helpers simulate
 * touches and read back the part of the bitmap an ImageZoomView shows, so that zooming and panning
 * can be measured. Two further tests start the full-screen image and the player directly with
 * intent extras.
 */
package com.zendanor.client.imageshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.sonyericsson.zoom.ImageZoomView;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.FileBitmapFactory;
import com.zendanor.client.android.bookstore.reader.DimenIds;
import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The image shelf of the bundled book, whose shelf rows came in through the provider, opened from
 * the reader's menu: its chapters, a chapter's images, one image full screen and a shelf video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = FileBitmapFactory.class)
public class ImageShelfTest {

	/**
	 * Stored as a shelf row's uri and expected unchanged as the player's video path.
	 */
	private static final String VIDEO = "http://127.0.0.1:8089/grs/grs9_app/fundus.mp4";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		// Stopped in tearDown, so each test gets its own server.
		server = SignedIn.subscribedServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsTheChaptersImagesAndVideo() throws Exception {
		// Two chapters: c1 has one image, c2 has an image and a video (media type 1).
		shelve("c1", "fig1", "Figure 1.1", "The layers of the cornea", "images/fig1.png", 0);
		shelve("c2", "fig2", "Figure 2.1", "Cotton-wool spots: <img src=\"images/fig2.png\"/>", "images/fig2.png", 0);
		shelve("c2", "vid1", "Video 2.1", "", VIDEO, 1);
		EPUPReader reader = OpenBook.openBook();
		MenuItem item = shadowOf(reader).getOptionsMenu().findItem(ViewIds.reader_mainmenu_imageshelf);
		assertTrue(item.isVisible());
		// The reader starts the shelf by an intent, and Robolectric records that intent so the
		// shelf can be built from it.
		reader.onOptionsItemSelected(item);
		MainActivity shelf = Robolectric.buildActivity(MainActivity.class,
				shadowOf(reader).getNextStartedActivity()).setup().get();
		// Runs work posted to the main looper so the lists are filled before they are checked.
		ShadowLooper.idleMainLooper();
		assertEquals("Ophthalnic Pathology", shelf.getTitle().toString());
		ListView chapters = (ListView) shelf.findViewById(ViewIds.listofURLs);
		assertEquals(2, chapters.getAdapter().getCount());
		assertEquals("c2", chapters.getAdapter().getItem(1));
		// The first chapter is checked on opening, so the grid starts with c1's single image.
		assertEquals(0, chapters.getCheckedItemPosition());
		GridView grid = (GridView) shelf.findViewById(ViewIds.gridview);
		assertEquals(1, grid.getAdapter().getCount());

		// Selecting chapter index 1 refills the grid with c2's two items.
		chapters.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals(1, chapters.getCheckedItemPosition());
		assertEquals(2, grid.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh cell to read its title and thumbnail
		// from.
		View image = grid.getAdapter().getView(0, null, grid);
		assertEquals("Figure 2.1", text(image, ViewIds.imageshelf_image_title));
		assertNotNull(((ImageView) image.findViewById(ViewIds.imageshelf_thumb_icon)).getDrawable());

		grid.performItemClick(image, 0, 0);
		ImageFullScreen full = Robolectric.buildActivity(ImageFullScreen.class,
				shadowOf(shelf).getNextStartedActivity()).setup().get();
		assertEquals("Figure 2.1", text(full.getWindow().getDecorView(), ViewIds.imageshelf_full_title));
		ImageZoomView zoomView = (ImageZoomView) full.findViewById(ViewIds.imageshelf_full_image);
		Rect whole = shown(zoomView);
		// Before zooming, the shown part starts at the image's left edge.
		assertEquals(0, whole.left);
		// A long press, then a drag upwards, zooms in; a drag then pans over the zoomed image.
		zoomIn(zoomView);
		Rect zoomed = shown(zoomView);
		int x = zoomView.getWidth() / 2;
		int y = zoomView.getHeight() / 2;
		assertTrue(zoomed.width() < whole.width());
		touch(zoomView, MotionEvent.ACTION_DOWN, x, y);
		// A drag to the right by an eighth of the view's width; afterwards the shown part must lie
		// further left than before.
		touch(zoomView, MotionEvent.ACTION_MOVE, x + zoomView.getWidth() / 8, y);
		touch(zoomView, MotionEvent.ACTION_UP, x + zoomView.getWidth() / 8, y);
		// Two seconds of looper time let any scroll that follows the gesture finish before
		// measuring.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(shown(zoomView).left < zoomed.left);

		ShadowWebView.LoadDataWithBaseURL description = shadowOf(
				(WebView) full.findViewById(ViewIds.imageshelf_full_description)).getLastLoadDataWithBaseURL();
		// The relative image source in the description is rewritten against the base URL, e.g.
		// "images/fig2.png" becomes baseUrl + "/images/fig2.png".
		assertTrue(description.data.contains("Cotton-wool spots: <img src=\"" + description.baseUrl + "/images/fig2.png\""));
		View caption = full.findViewById(ViewIds.imageshelf_full_description_layout);
		// The collapse control toggles the caption between its starting height and the expanded
		// dimension, and a second click restores the start.
		int collapsed = caption.getLayoutParams().height;
		full.findViewById(ViewIds.imageshelf_full_description_collapse).performClick();
		assertEquals((int) full.getResources().getDimension(DimenIds.imageshelf_full_description_expanded_height),
				caption.getLayoutParams().height);
		full.findViewById(ViewIds.imageshelf_full_description_collapse).performClick();
		assertEquals(collapsed, caption.getLayoutParams().height);

		// Grid item 1 in chapter c2 is the video row, so the click starts the player.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
				shadowOf(shelf).getNextStartedActivity()).setup().get();
		assertEquals(VIDEO, shadowOf((VideoView) player.findViewById(ViewIds.videoView)).getVideoPath());
	}

	/**
	 * A full-screen image whose file cannot be read shows the shelf's placeholder; Reset brings a
	 * zoomed image back to its start.
	 */
	@Test
	public void fullScreenFallsBackAndResets() throws Exception {
		File folder = RuntimeEnvironment.getApplication().getCacheDir();
		// The image path points to a file that does not exist in the cache folder.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFullScreen.class)
				.putExtra("ImagePath", folder + "/images/missing.png")
				.putExtra("ImageBasePath", folder + "/")
				.putExtra("ImageTitle", "Missing")
				.putExtra("ImageDescription", "");
		ImageFullScreen full = Robolectric.buildActivity(ImageFullScreen.class, intent).setup().get();
		ImageZoomView zoomView = (ImageZoomView) full.findViewById(ViewIds.imageshelf_full_image);
		Bitmap placeholder = BitmapFactory.decodeResource(full.getResources(),
				DrawableIds.imageshelf_image_bg_normal);
		Rect whole = shown(zoomView);
		// The view shows the whole placeholder bitmap: a source rectangle from (0, 0) to its width
		// and height.
		assertEquals(new Rect(0, 0, placeholder.getWidth(), placeholder.getHeight()), whole);

		zoomIn(zoomView);
		assertTrue(shown(zoomView).width() < whole.width());
		// Menu item 0 is Reset; afterwards the shown part equals the unzoomed rectangle again.
		shadowOf(full).clickMenuItem(0);
		assertEquals(whole, shown(zoomView));
	}

	/**
	 * A shelf video kept in the book's images folder plays from there; the buffering notice goes
	 * once it is ready, and the player closes at its end.
	 */
	@Test
	public void playsAVideoFromTheBooksFolder() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("ImagePath", "/book/GRS9/OEBPS/images/clip.mp4")
				.putExtra("ImageBasePath", "/book/GRS9/OEBPS/")
				.putExtra("ImageTitle", "Clip");
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent)
				.setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(ViewIds.videoView));
		// A local path is handed to the video view unchanged.
		assertEquals("/book/GRS9/OEBPS/images/clip.mp4", video.getVideoPath());
		assertTrue(player.progressDialog.isShowing());
		// Preparation hides the buffering dialog and starts playback; completion finishes the
		// activity.
		video.getOnPreparedListener().onPrepared(null);
		assertFalse(player.progressDialog.isShowing());
		assertTrue(player.videoView.isPlaying());
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	/** The part of the image the view shows, after drawing it. */
	private static Rect shown(ImageZoomView view) {
		// Drawing into an offscreen bitmap of the view's size makes the view work out its source
		// rectangle; a copy is returned so separate calls give separate snapshots.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		return new Rect(view.getSourceRect());
	}

	/** A long press in the middle, then a drag up a quarter of the view. */
	private static void zoomIn(ImageZoomView view) {
		int x = view.getWidth() / 2;
		int y = view.getHeight() / 2;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// Idling 100 ms past the long-press timeout makes the held press count as long before the
		// drag begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(view, MotionEvent.ACTION_MOVE, x, y - view.getHeight() / 4);
		touch(view, MotionEvent.ACTION_UP, x, y - view.getHeight() / 4);
		ShadowLooper.idleMainLooper();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and event times are both now, and the meta state is 0; the event is recycled once
		// it has been dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Inserts one shelf row for book GRS9 through the provider's imageshelf URI, using the
	 * provider's column names as they stand.
	 */
	private static void shelve(String chapter, String image, String title, String description,
			String uri, int mediaType) {
		ContentValues row = new ContentValues();
		row.put("book_id", "GRS9");
		row.put("chap_id", chapter);
		row.put("image_id", image);
		row.put("title", title);
		row.put("desecription", description);
		row.put("image_uri", uri);
		row.put("media_type", mediaType);
		Application app = RuntimeEnvironment.getApplication();
		app.getContentResolver().insert(Uri.parse(BookstoreTestSupport.BSA + "imageshelf"), row);
	}
}
