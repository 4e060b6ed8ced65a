package com.zendanor.client.android.bookstore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.zendanor.client.android.bookstore.disklru.BitmapStore;
import com.zendanor.client.android.bookstore.disklru.BookDownloader;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.activity.BitmapUtils;
import com.zendanor.client.android.bookstore.reader.activity.EpubReaderFragment;
import com.zendanor.client.android.bookstore.reader.activity.advance.EnhancedBookFragment;
import com.zendanor.client.android.bookstore.reader.activity.advance.EnhancedReaderFragment;
import com.zendanor.client.android.bookstore.reader.activity.advance.QuizFragment;
import com.zendanor.client.android.bsa.database.DataSourceHolder;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.keystore.BookStorage;
import com.zendanor.preferences.AppPreferences;

import stubserver.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the bookstore tests share. The app keeps its repository, data source, preferences and disk
 * cache in static singletons, and Robolectric keeps statics from one test to the next, so each test
 * starts by dropping them; the downloader's folders follow this test's external storage.
 */
public final class BookstoreTestSupport {

	public static final String BSA = "content://com.galrano.grs.android.bsa/";
	public static final String REFRESH = "com.galrano.grs.android.bookstore.refresh.ui";

	private BookstoreTestSupport() {
	}

	public static void freshStart() throws Exception {
		clear(BookStoreSyncManager.class, "instance");
		clear(DataSourceHolder.class, "instance");
		clear(AppPreferences.class, "instance");
		clear(BitmapStore.class, "instance");
		clear(EpubBookManager.class, "instance");
		clear(EpubReaderFragment.class, "instance");
		clear(EnhancedReaderFragment.class, "sInstance");
		clear(EnhancedBookFragment.class, "instance");
		clear(QuizFragment.class, "instance");
		clear(Class.forName("com.dorronex.quiz.db.QuizDatabaseHelper"), "instance");
		BookstoreConfig.bookstoreId = null;
		BookstoreConfig.bookstoreToken = null;
		String storage = Environment.getExternalStorageDirectory().getPath();
		BookDownloader.ebooksDirectory = storage + File.separatorChar + "ebooks";
		BookDownloader.bookDirectory = storage + File.separatorChar + "book";
		EpubBookManager.bookDirectory = BookDownloader.bookDirectory;
		set(BitmapUtils.class, "bookFolderPath", BookDownloader.bookDirectory);
		set(BookStorage.class, "bookPath", BookDownloader.bookDirectory);
	}

	/** A row as the reader makes it: not yet on the server, shown. */
	public static ReadingProgress annotation(int type, String text) {
		ReadingProgress item = new ReadingProgress();
		item.setStartPage(type);
		item.setAnchor("1001");
		item.setTitle("ch1");
		item.setNote("range-" + text);
		item.setHighlight(text);
		item.setBookmark("yellow");
		item.setQuote(String.valueOf(System.currentTimeMillis()));
		item.setPageNumber(0);
		item.setTotalPages(1);
		return item;
	}

	public static StubServer startServer() throws Exception {
		StubServer server = new StubServer();
		server.start(StubServer.configuredPort());
		return server;
	}

	/** The repository after its first start against the server, once the catalogue is in. */
	public static BookStoreSyncManager startAndSync() throws Exception {
		BookStoreSyncManager store = (BookStoreSyncManager) BookStoreSyncManager
				.getInstance(RuntimeEnvironment.getApplication());
		await("the first catalogue sync", () -> broadcasts(REFRESH) > 0);
		return store;
	}

	/** Signs the user "demo" of the server's seed data in and syncs again, which brings his shelf. */
	public static void syncShelfOfDemo(BookStoreSyncManager store) throws Exception {
		store.getMetadata().put("AuthSettings", "demo");
		store.syncCatalogue(null);
	}

	private static void clear(Class<?> type, String name) throws Exception {
		set(type, name, null);
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper and waits, for up to 20 s, until the condition holds. */
	public static void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/** The broadcasts of this action sent so far. */
	public static int broadcasts(String action) {
		int count = 0;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	public static int rows(String table, String selection, String... args) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse(BSA + table), null, selection, args.length == 0 ? null : args, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** The value of one column of the first row that matches, or null. */
	public static String value(String table, String column, String selection, String... args) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse(BSA + table), null, selection, args, null);
		String value = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
		cursor.close();
		return value;
	}
}
