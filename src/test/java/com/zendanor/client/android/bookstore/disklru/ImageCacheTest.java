/*
 * Exercises the bitmap cache under Robolectric with native graphics, so bitmaps are really encoded
 * and decoded and their pixels can be checked after a round trip. Before each test, freshStart
 * runs and then ImageCache.init. One test writes through ImageCache and reads the bitmap back from
 * disk. Another seeds BitmapStore directly and checks that loadBitmap shows that entry even though
 * the image path it is given names no file. The third drives DiskLruCache on its own to check
 * eviction by size, aborted edits and the state rebuilt after a reopen.
 */
package com.zendanor.client.android.bookstore.disklru;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The bitmap cache: ImageCache over BitmapStore and the in-package DiskLruCache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		freshStart();
		ImageCache.init(app);
	}

	/**
	 * A 40×30 bitmap filled with one color, so any pixel, such as (20, 15) or (1, 1), must read
	 * back as that color.
	 */
	private static Bitmap solid(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void aBitmapIsStoredOnDiskAndLoadedBack() {
		ImageCache.addBitmapToCache("1001_m3", solid(Color.RED), Bitmap.CompressFormat.PNG);

		Bitmap loaded = ImageCache.getBitmapFromDiskCache("1001_m3");
		assertEquals(40, loaded.getWidth());
		assertEquals(Color.RED, loaded.getPixel(20, 15));
		// 1001_m4 differs from the stored key only in its suffix and was never written, so it must
		// miss.
		assertNull(ImageCache.getBitmapFromDiskCache("1001_m4"));
	}

	@Test
	public void aDiskHitIsShownWithoutReadingTheImageFileAgain() throws Exception {
		BitmapStore.getInstance(app).put("1001_m5", solid(Color.BLUE), Bitmap.CompressFormat.PNG);
		final ImageView view = new ImageView(app);

		// The image path names no file, so the blue pixel can only come from the disk entry put
		// above; await polls because the view gets its drawable only after this call returns.
		ImageCache.loadBitmap(view, "1001_m5", "/no/such/image.png");
		await("the view's bitmap", () -> view.getDrawable() != null);

		assertEquals(Color.BLUE, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
	}

	@Test
	public void theLeastRecentlyUsedEntriesGoPastTheSizeAndTheRestOutlivesAReopen() throws Exception {
		File directory = new File(app.getCacheDir(), "lru");
		// Version 1, one value per entry and a maximum of 100 bytes, so three committed 40-byte
		// entries (120 bytes) cannot all stay.
		DiskLruCache cache = DiskLruCache.open(directory, 1, 1, 100);
		write(cache, "a", 40);
		write(cache, "b", 40);
		// Reading a makes b the least recently used entry; once c brings the total to 120, b is
		// dropped and a and c (80 bytes) remain.
		cache.get("a").close();
		write(cache, "c", 40);
		// The edit writes 10 bytes but is aborted instead of committed, so d must be absent both
		// now and after the reopen.
		Editor aborted = cache.edit("d");
		aborted.newOutputStream(0).write(new byte[10]);
		aborted.abort();
		cache.flush();

		assertNull("b was used least recently", cache.get("b"));
		assertNull(cache.get("d"));
		cache.close();
		// Reopening with the same directory and parameters must bring back a with its 40 bytes and
		// c, and still leave out b and d.
		DiskLruCache reopened = DiskLruCache.open(directory, 1, 1, 100);
		assertEquals(40, reopened.get("a").getInputStream(0).available());
		assertNotNull(reopened.get("c"));
		assertNull(reopened.get("b"));
		assertNull(reopened.get("d"));
	}

	/**
	 * Writes one value of length zero bytes under key; the stream is closed before commit so the
	 * bytes are written out when the entry is committed.
	 */
	private static void write(DiskLruCache cache, String key, int length) throws Exception {
		Editor editor = cache.edit(key);
		OutputStream out = editor.newOutputStream(0);
		out.write(new byte[length]);
		out.close();
		editor.commit();
	}
}
