/*
 * Tests BookstoreRepository's annotation and bookshelf methods against a local database that setUp
 * seeds with one catalogue book and one shelf row, both for id 1001. The shelf row is saved with
 * account id "0". Annotations are built with annotation(type, text) and stored with
 * insertSelection. The int it returns is the row id that getItem, saveItem and deleteItemById work
 * with later. The second test shows that deleting a shelf book also clears its rows in
 * epubSelections.
 */
package com.zendanor.client.android.bsa.db;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.annotation;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.freshStart;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bsa.database.BookDataSource;
import com.zendanor.client.android.bsa.database.DataSourceHolder;
import com.zendanor.client.android.bsa.database.model.Book;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local store that the reader uses: BookstoreRepository over ProviderDao and BSAProvider, on
 * a device that has synced its catalogue before.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderDaoTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BookstoreRepository store;

	@Before
	public void setUp() throws Exception {
		freshStart();
		// Seeds through the data source directly rather than through the repository under test.
		BookDataSource dao = DataSourceHolder.getInstance(app).getDataSource();
		Book catalogued = new Book();
		catalogued.setBookId("1001");
		dao.insertBooks(Arrays.asList(catalogued));
		DownloadedBook shelved = new DownloadedBook();
		shelved.setBookId("1001");
		shelved.setBookName("Ophthalmic Pathology Essentials");
		shelved.setAccountId("0");
		dao.saveBookshelfBooks(Arrays.asList(shelved));
		store = BookStoreSyncManager.getInstance(app);
	}

	@Test
	public void theReadersAnnotationsAreInsertedFoundUpdatedAndDeleted() {
		// Types 1 to 4 are a highlight, a note, a bookmark and a fourth kind whose text looks like
		// a chapter anchor; each call returns the new row's id.
		int highlight = store.insertSelection(annotation(1, "cornea"));
		int note = store.insertSelection(annotation(2, "retina"));
		int bookmark = store.insertSelection(annotation(3, "Page 4"));
		store.insertSelection(annotation(4, "ch1#12"));

		// listBooks(bookId, type) filters by annotation type, so each type's query returns only
		// its own row.
		assertEquals("cornea", ((ReadingProgress) store.listBooks("1001", 1).get(0)).getHighlight());
		assertEquals(note, ((ReadingProgress) store.listBooks("1001", 2).get(0)).getSessionId().intValue());
		// listByName returns the type-3 row, as the session id it yields shows.
		assertEquals(bookmark, ((ReadingProgress) store.listByName("1001").get(0)).getSessionId().intValue());
		// findItem returns the type-4 row, whose text is the anchor.
		assertEquals("ch1#12", store.findItem("1001").getHighlight());

		ReadingProgress edited = store.getItem(note);
		edited.setLanguage("see fig. 2");
		// saveItem writes the edited row back, and reading it again by id confirms the change.
		store.saveItem(edited);
		assertEquals("see fig. 2", store.getItem(note).getLanguage());

		store.deleteItemById(highlight);
		// After deletion, both the lookup by id and the type-1 list come back empty.
		assertNull(store.getItem(highlight));
		assertEquals(0, store.listBooks("1001", 1).size());
	}

	@Test
	public void aShelfRowIsReadBackWithItsLocalNameAndTakesItsAnnotationsAlongWhenDeleted() {
		store.insertSelection(annotation(3, "Page 4"));

		DownloadedBook book = store.findFile("1001");
		assertEquals("Ophthalmic Pathology Essentials", book.getBookName());
		// The shelf row is read back with the book id as both local name and ISBN, and the account
		// id "0" as publisher.
		assertEquals("1001", book.getLocalName());
		assertEquals("1001", book.getIsbn());
		assertEquals("0", book.getPublisher());

		// Deleting by local name reports one row removed; the annotation stored above must be gone
		// as well.
		assertEquals(1, store.deleteBookshelfBook(book.getLocalName()));
		assertNull(store.findFile("1001"));
		assertEquals(0, rows("epubSelections", null));
	}
}
