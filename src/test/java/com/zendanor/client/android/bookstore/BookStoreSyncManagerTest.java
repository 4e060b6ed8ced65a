/*
 * Tests the bookstore repository against the stub server: the first catalogue sync, the settings
 * import when a version-3 database is upgraded, a first start with no server, the shelf sync and
 * the annotation sync. Each test begins with freshStart, so getInstance builds a new repository.
 * Results are read back as rows through the app's content provider. The server field stays null in
 * tests that start none, which tearDown allows for.
 */
package com.zendanor.client.android.bookstore;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.annotation;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.freshStart;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.rows;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.startAndSync;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.startServer;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.syncShelfOfDemo;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.zendanor.client.android.bsa.database.DataSourceHolder;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;
import com.zendanor.preferences.AppPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookStoreSyncManagerTest {

	private StubServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		freshStart();
	}

	@After
	public void tearDown() {
		// Null when the test ran without a server.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void firstStartLoadsTheSettingsAndSyncsEveryCataloguePageAndTheCategories() throws Exception {
		server = startServer();
		startAndSync();

		// The stored server URL has to point at this run's stub and port, not at any other
		// address.
		assertTrue(value("settings", "value", "key=?", "server.url").startsWith("http://127.0.0.1:" + server.getPort() + "/"));
		// 22 books over two pages shows the sync went on to the second page.
		assertEquals("the 22 books of the seed catalogue, over two pages", 22, rows("ebooks", null));
		assertEquals("Jordan Miller", value("catalogs_extras", "value", "book_id=? AND key=?", "1001", "By (author)"));
		assertEquals(5, rows("categories", null));
		assertNotNull(value("settings", "value", "key=?", "app.catlogs.syncanchor"));
		// No user is set in the repository's metadata, so the sync fetches no shelf.
		assertEquals("not signed in, so no shelf", 0, rows("bookshelf", null));
	}

	@Test
	public void anUpgradeFromVersion3AlsoImportsTheBundledSettings() throws Exception {
		// Empties the settings and marks the database as version 3. The provider query afterwards
		// reopens it, and that reopening has to run the upgrade and bring the bundled settings
		// back.
		SQLiteDatabase db = new BookDatabaseHelper(app).getWritableDatabase();
		db.delete("settings", null, null);
		db.setVersion(3);
		db.close();

		assertNotNull(value("settings", "value", "key=?", "server.url"));
	}

	@Test
	public void firstStartWithoutAServerReturnsAfterTheError() throws Exception {
		final BookstoreRepository[] store = new BookstoreRepository[1];
		// getInstance runs on a daemon thread joined for at most 20 s, so a start that never
		// returns fails the assertion instead of hanging the run. store stays null in that case.
		Thread start = new Thread(() -> store[0] = BookStoreSyncManager.getInstance(app));
		start.setDaemon(true);
		start.start();
		start.join(20000);

		assertNotNull("getInstance returned", store[0]);
		assertEquals(0, rows("ebooks", null));
	}

	@Test
	public void bookshelfSyncAddsTheShelfAndUpdatesARowItHolds() throws Exception {
		server = startServer();
		BookStoreSyncManager store = startAndSync();
		DownloadedBook older = new DownloadedBook();
		older.setBookId("1001");
		// An old date on a row the shelf already holds, so the assertion can see the sync replace
		// it with the server's 2010-01-01.
		older.setPublishedDate("1999-12-31");
		DataSourceHolder.getInstance(app).getDataSource().saveBookshelfBooks(Arrays.asList(older));

		syncShelfOfDemo(store);

		assertEquals("demo's shelf: 1001, 1002 and 1003", 3, rows("bookshelf", null));
		assertEquals("2010-01-01", value("bookshelf", "published_date", "_id=?", "1001"));
		assertEquals("Basic Ocular Anatomy", value("bookshelf", "name", "_id=?", "1002"));
		assertNotNull(value("settings", "value", "key=?", "app.bookshelf.syncanchor"));
	}

	@Test
	public void annotationSyncSendsLocalRowsAndAppliesTheServersChanges() throws Exception {
		server = startServer();
		final BookStoreSyncManager store = startAndSync();
		final AppPreferences prefs = AppPreferences.getInstance(app);
		// Matches the userId in the posted highlight, so the server hands that row to this user.
		prefs.setValue("UID", "1001");
		// Keeps the bookmark's local id for the lookups after each sync.
		int bookmark = store.insertSelection(annotation(3, "Page 4"));
		store.insertSelection(annotation(1, "cornea"));
		// a highlight that another device of the same user sent before
		post("syncOfflineHighlights", "{\"userId\":\"1001\",\"highlights\":{\"insertRecord\":[{\"damsId\":\"1001\","
				+ "\"serverId\":0,\"offlineId\":\"9\",\"highlightText\":\"retina\",\"highlightValue\":\"r2\","
				+ "\"colorCode\":\"green\",\"opfId\":\"ch2\",\"type\":\"N\",\"noteText\":\"see fig. 2\"}]}}");
		DownloadedBook book = new DownloadedBook();
		book.setBookId("1001");

		// The await that follows shows this call starting the annotation sync for book 1001.
		store.purgeItem(book);
		// Three rows with server ids means both local rows were sent and the other device's row
		// was stored. The highlight timestamp leaving "0" shows the sync finished.
		await("server ids on the two local rows and the other device's row", () -> rows("epubSelections", "serverId > 0") == 3
				&& !"0".equals(prefs.getStoredValue("onlineHilitesSyncTimeStamp@")));

		// The first item listed here is the row from the other device. Its note text lands in the
		// language field and its location is "dt" plus its session id.
		ReadingProgress fromServer = (ReadingProgress) store.listBooks("1001", 2).get(0);
		assertEquals("retina", fromServer.getHighlight());
		assertEquals("see fig. 2", fromServer.getLanguage());
		assertEquals("dt" + fromServer.getSessionId(), fromServer.getLocation());
		// annotation creates rows with page number 0, so a value above 0 means the sync stored a
		// server id on the bookmark.
		assertTrue(store.getItem(bookmark).getPageNumber() > 0);
		assertNotEquals("0", prefs.getStoredText("onlineBookmarkSyncTimeStamp@"));

		ReadingProgress deleted = store.getItem(bookmark);
		// annotation marks rows as shown with total pages 1. Setting 0 and not completed marks
		// this one deleted, so the next sync removes it and leaves 2 rows.
		deleted.setCompleted(false);
		deleted.setTotalPages(0);
		store.saveItem(deleted);
		store.purgeItem(book);
		await("the deleted bookmark gone", () -> store.getItem(bookmark) == null);
		assertEquals(2, rows("epubSelections", null));
	}

	/**
	 * Posts JSON straight to the stub as another device of the same user would. It expects 200 and
	 * closes the response stream to end the exchange.
	 */
	private void post(String call, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
				+ "/api/v2.0/epub/" + call).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		OutputStream out = connection.getOutputStream();
		out.write(json.getBytes("UTF-8"));
		out.close();
		assertEquals(200, connection.getResponseCode());
		connection.getInputStream().close();
	}
}
