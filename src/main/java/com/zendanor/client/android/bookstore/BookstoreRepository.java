/*
 * Declares the storage and request operations the bookstore sync code uses: finding, storing and
 * deleting books, downloaded books and reading-progress records, applying content-provider
 * batches, a shared lock and flag, and request and encoding calls that return strings or throw
 * BookstoreException. Many parameters and returns are raw List or Map, so element types go
 * unchecked at compile time and callers must cast.
 */
package com.zendanor.client.android.bookstore;

import android.content.ContentProviderResult;
import android.content.Context;

import com.zendanor.client.android.bookstore.disklru.BookDownloader;
import com.zendanor.client.android.bookstore.disklru.ImageRequest;
import com.zendanor.client.android.bsa.database.model.Book;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public interface BookstoreRepository {

	public abstract int deleteBookshelfBook(String bookId);

	public abstract List queryByKey(String bookId, String publisherId);

	public abstract void purgeItem(DownloadedBook key);

	public abstract void applyChange(ImageRequest requestKey);

	public abstract Context getContext();

	public abstract List listByName(String bookId);

	public abstract DownloadedBook getBook(String bookId);

	public abstract BookDownloader getSettings();

	public abstract void storeBook(final Book book);

	public abstract void storeItem(DownloadedBook book);

	public abstract String getSessionId();

	/**
	 * A ConcurrentLinkedQueue allows concurrent offer and poll without outside locking, but this
	 * raw type hands elements back as Object.
	 */
	public abstract ConcurrentLinkedQueue getPendingQueue();

	public abstract int insertSelection(ReadingProgress item);

	/**
	 * Takes a boxed Integer rather than int, so a null id can be passed, and getItem uses the same
	 * boxed key type.
	 */
	public int deleteItemById(Integer id);

	public abstract ReadingProgress findItem(String bookId);

	public abstract int updateSelections(List data);

	public abstract int deleteAllSelections();

	public abstract void removeFile(DownloadedBook downloadedBook);

	public abstract List queryList(final String publisherId,
			final String bookId);

	public abstract Book findBook(String bookId);

	public abstract DownloadedBook findFile(String bookmark);

	public abstract Map getMetadata();

	public abstract Object getLock();

	public abstract void setFlag(Boolean statusFlag);

	/**
	 * Returns a boxed Boolean, so check for null before using it in a condition, since unboxing
	 * null throws NullPointerException.
	 */
	public abstract Boolean getFlag();

	public abstract String requestTestResults(String name, String value,
			String checkParameter) throws BookstoreException;

	/**
	 * Declares no checked exception, so an implementation cannot let the checked exceptions of a
	 * content-provider batch escape and must handle them inside.
	 */
	public abstract ContentProviderResult[] applyBatch(List data)
			;

	public abstract String encodeTriple(String name, String value,
			String checkParameter) throws BookstoreException;

	/**
	 * Takes the same first three arguments as encodeTriple, plus a token fourth.
	 */
	public abstract String encodeQuad(String name, String value,
			String checkParameter, String token) throws BookstoreException;

	/**
	 * signature and sessionId come before checkParameter here, unlike the encode methods.
	 */
	public abstract String submitTestResult(String name, String value,
			String signature, String sessionId, String checkParameter)
			throws BookstoreException;

	public int saveItem(ReadingProgress item);

	public List getAnnotations(String bookId);

	public List getAnnotationsByType(String fileId, String noteType);

	public List listBooks(String search, int flag);

	public ReadingProgress getItem(Integer key);

	public abstract String submitSurvey(String name, String value,
			String checkParameter) throws BookstoreException;

	public abstract int updateSelectionsById(List data);

	public ReadingProgress findSelectionByServerId(ReadingProgress item, int key);
	public int moveSelectionsToOpf(String fileId, String pageId, String noteType);

	public int removeAll(List records);
	/**
	 * Here token comes before checkParameter, the reverse of encodeQuad's order.
	 */
	public abstract String requestCreateTest(String name, String value,
			String token, String checkParameter) throws BookstoreException;

	/**
	 * Both of these take a name and one other string, with no checkParameter.
	 */
	public String requestSurvey(String name, String data)
			throws BookstoreException;

	public String encodeParams(String name, String value)
			throws BookstoreException;

}
