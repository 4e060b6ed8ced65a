/*
 * Robolectric tests that drive the bookstore's download receivers by sending broadcasts through
 * the application and then polling until the background work is visible. Each test starts from
 * freshStart with UID 1001 stored and a stub server running. It syncs the catalogue, and for book
 * downloads also the demo shelf, before broadcasting a download-book, download-image or
 * connectivity intent. It then waits with await and checks database columns, files on disk, the
 * download queue and the broadcast intents that Robolectric recorded. Book tests also take the
 * store's lock once after waiting, so that checks only begin after work done under that lock has
 * ended.
 */
package com.zendanor.client.android.bookstore.receiver;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.broadcasts;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.freshStart;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.REFRESH;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.startAndSync;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.startServer;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.syncShelfOfDemo;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.disklru.BookDownloader;
import com.zendanor.client.android.bsa.database.DataSourceHolder;
import com.zendanor.client.android.bsa.database.model.Book;
import com.zendanor.preferences.AppPreferences;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The bookstore's download broadcasts, handled by DownloadReceiver, and the connectivity broadcast
 * handled by ConeectionReciever, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

	/**
	 * Action of the broadcast that carries the book id and download URL when the server has no
	 * book for a requested id; intents are matched against it by exact string.
	 */
	private static final String URL_NOT_FOUND = "com.galrano.grs.android.bookstore.refresh.urlnotfound";
	private StubServer server;
	/**
	 * Every broadcast is sent through this application, so shadowOf(app).getBroadcastIntents()
	 * sees all of them, including the receivers' replies.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		freshStart();
		// Stored before any sync runs, so every request the tests cause is made under this UID.
		AppPreferences.getInstance(app).setValue("UID", "1001");
		server = startServer();
	}

	@After
	public void tearDown() {
		// The field may have been replaced by a restarted server during a test, so this stops
		// whichever server is current.
		server.stop();
	}

	/**
	 * Only the id is set on the Book, and the whole object, not an id string, goes into the
	 * "book.id" extra.
	 */
	private void sendDownloadBook(String bookId) {
		Book book = new Book();
		book.setBookId(bookId);
		Intent intent = new Intent("com.galrano.grs.android.bookstore.downloadbook");
		intent.putExtra("book.id", book);
		app.sendBroadcast(intent);
	}

	@Test
	public void aShelfBookIsDownloadedUnpackedWithEncryptedPagesAndRecorded() throws Exception {
		BookStoreSyncManager store = startAndSync();
		syncShelfOfDemo(store);

		sendDownloadBook("1001");
		// A bookshelf download_status of "2" marks a finished download; await keeps polling until
		// the value appears.
		await("the download to finish", () -> "2".equals(value("bookshelf", "download_status", "_id=?", "1001")));
		// The downloader records the state, then unpacks the book, holding the store's lock for both.
		synchronized (store.getLock()) {
		}

		// The empty synchronized block above could only be entered once the lock was free, so the
		// unpacked files checked below are complete.
		assertEquals("2", value("ebooks", "download_status", "_id=?", "1001"));
		assertEquals("100", value("bookshelf", "download_percentage", "_id=?", "1001"));
		// The stored location ends in "<id>.epub", here "1001.epub".
		assertTrue(value("bookshelf", "downloaded_file_location", "_id=?", "1001").endsWith("1001.epub"));
		// The book unpacks under bookDirectory/<id>/<id>/, so page paths repeat the id twice.
		File page = new File(BookDownloader.bookDirectory + "/1001/1001/OEBPS/html/chapter1.xhtml");
		assertTrue(page.isFile());
		// The same page in its plain form, as the stub server holds it; its first 40 characters
		// must not appear in the stored copy, which would throw if the page were shorter than 40
		// characters.
		byte[] plain = Files.readAllBytes(new File("stubs/server/data/books/1001/OEBPS/html/chapter1.xhtml").toPath());
		assertFalse("the page is stored encrypted", new String(Files.readAllBytes(page.toPath()), "UTF-8")
				.contains(new String(plain, "UTF-8").substring(0, 40)));
		assertNotNull("the book's key is kept", AppPreferences.getInstance(app).getGooglePlayString("1001"));
		// More than one refresh broadcast is required, so a single one sent at the start or end of
		// the download is not enough.
		assertTrue(broadcasts(REFRESH) > 1);
	}

	@Test
	public void aDownloadAfterAnInterruptedOneReplacesTheLeftoverPart() throws Exception {
		BookStoreSyncManager store = startAndSync();
		syncShelfOfDemo(store);
		// A leftover 1001.tmp with unrelated bytes is put where the download writes, before the
		// download starts.
		File ebooks = new File(BookDownloader.ebooksDirectory);
		ebooks.mkdirs();
		Files.write(new File(ebooks, "1001.tmp").toPath(), "first part".getBytes("UTF-8"));

		sendDownloadBook("1001");
		await("the download to finish", () -> "2".equals(value("bookshelf", "download_status", "_id=?", "1001")));
		synchronized (store.getLock()) {
		}

		// The book still unpacking shows the leftover bytes did not end up in the archive.
		assertTrue("the book unpacks", new File(BookDownloader.bookDirectory + "/1001/1001/OEBPS/html/chapter1.xhtml").isFile());
	}

	@Test
	public void aBookTheServerDoesNotKnowEndsInUrlNotFound() throws Exception {
		// Only the catalogue is synced here; id 9999 is known neither to it nor to the server.
		startAndSync();

		sendDownloadBook("9999");
		await("the url-not-found broadcast", () -> broadcasts(URL_NOT_FOUND) > 0);

		// findFirst().get() would throw on no match, but the await above has already seen at least
		// one such intent.
		Intent notFound = shadowOf(app).getBroadcastIntents().stream()
				.filter(intent -> URL_NOT_FOUND.equals(intent.getAction())).findFirst().get();
		assertEquals("9999", notFound.getStringExtra("ItemId"));
		assertEquals("downloadnu", notFound.getStringExtra("DownloadUrl"));
	}

	@Test
	public void coverImagesAreStoredAndTheirUrisRecorded() throws Exception {
		startAndSync();
		// Cover URLs come from the catalogue row that startAndSync wrote.
		String thumbUrl = value("ebooks", "thumb_image_url", "_id=?", "1001");
		String mediumUrl = value("ebooks", "medium_image_url", "_id=?", "1001");

		// Type 1 fills thumb_image_uri and type 2 fills medium_image_uri, which is what each await
		// waits for.
		sendDownloadImage(thumbUrl, 1);
		await("the thumb's uri", () -> value("ebooks", "thumb_image_uri", "_id=?", "1001") != null);
		sendDownloadImage(mediumUrl, 2);
		await("the medium image's uri", () -> value("ebooks", "medium_image_uri", "_id=?", "1001") != null);

		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/covers/blue_thumb.png").toPath()),
				stored(value("ebooks", "thumb_image_uri", "_id=?", "1001")));
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/covers/blue_medium.png").toPath()),
				stored(value("ebooks", "medium_image_uri", "_id=?", "1001")));
	}

	private void sendDownloadImage(String url, int type) {
		Intent intent = new Intent("com.galrano.grs.android.bookstore.downloadimage");
		intent.putExtra("download.book.id", "1001");
		intent.putExtra("catalog.image.url", url);
		intent.putExtra("catalog.image.type", type);
		app.sendBroadcast(intent);
	}

	private static byte[] stored(String fileUri) throws Exception {
		return Files.readAllBytes(new File(fileUri.replaceFirst("^file:/+", "/")).toPath());
	}

	@Test
	public void aConnectivityChangeRestartsTheQueueThatStillHoldsABook() throws Exception {
		BookStoreSyncManager store = startAndSync();
		syncShelfOfDemo(store);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored once the server is back.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With the server stopped and no active network, the download cannot reach the server.
		server.stop();
		shadowOf(connectivity).setActiveNetworkInfo(null);

		sendDownloadBook("1001");
		// Done only when the connection-change broadcast has been sent and the sync settings
		// report nothing running.
		await("the connection loss", () -> broadcasts("com.galrano.grs.android.bookstore.activity.connection.change") > 0
				&& !store.getSettings().isRunning());
		// The failed book stays at the head of the queue, ready to be retried.
		assertEquals("1001", store.getSettings().downloadQueue.peek());

		// Reassigned to the field so tearDown stops the new server.
		server = startServer();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Broadcasting CONNECTIVITY_ACTION after the network is restored is what prompts the
		// receiver to restart the queue.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await("the download to finish and leave the queue", () -> "2".equals(value("bookshelf", "download_status",
				"_id=?", "1001")) && store.getSettings().downloadQueue.isEmpty());
	}
}
