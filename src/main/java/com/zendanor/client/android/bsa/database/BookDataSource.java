/*
 * Declares the storage operations for books, downloaded books, reading progress, selections and
 * categories. The implementation callers get is the single ProviderDao that DataSourceHolder
 * builds on a ContentResolver. Lookups are keyed by a String book id, a URI string or a
 * where-clause string, while progress records use Integer ids. The List and Map types are raw, so
 * these signatures do not fix the element types and callers cast what they read.
 */
package com.zendanor.client.android.bsa.database;

import android.content.ContentProviderResult;

import com.zendanor.client.android.bsa.database.model.Book;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;

import java.util.List;
import java.util.Map;

public interface BookDataSource {
	int countBooks();

	boolean isBookAvailable(String bookId) ;

	List getRecentBooks(String bookId);

	Book getBookInfo(String bookId);

	int deleteBookshelfBook(String bookId);

	/**
	 * Returns Android's ContentProviderResult array, the type a content provider batch yields,
	 * with one entry per applied operation.
	 */
	ContentProviderResult[] applyBatch(List operations);

	boolean hasBook(String bookId);

	Map getBookMetadata(String bookId);

	Map getAllProgress();

	List getFavoriteBooks(String bookId);

	ReadingProgress getProgressForBook(String bookId);

	int deleteAllSelections();

	void recordEntry(String bookId, String value);

	DownloadedBook getDownloadedBook(String bookId);

	int saveBook(DownloadedBook book);

	int insertBooks(List ops);
	int saveBookshelfBooks(List ops);
	int insertCategories(List ops);
	
	
	int setBookAttribute(String uri, String key);
	int updateBookField(String uri, String key) ;
	int moveSelectionsToOpf(String uri, String url, String fileName);
	void setBookValue(String uri, String value) ;
 
	int insertAdditionalInfo(Map additionalInfo);
	 
	int saveProgress(ReadingProgress progress);
	int removeEntries(List ops);
	
	ReadingProgress getProgressById(Integer id);
	int insertSelection(ReadingProgress progress);
	int updateSelectionsById(List ops);
	
	int deleteAllCategories(String where) ;

	List findBooksByAttribute(String where, String filename) ;
	List queryBookValues(String bookId, String columnName);
	int updateStates(List entries);
	List queryBooksByType(String booktype, int kind);
	int deleteSelection(Integer bookId);
	int updateDownloadState(String uri, int state, int bookformat, String name);
	List getBooksByField(String columnName, String category) ;
	ReadingProgress findSelectionByServerId(ReadingProgress p, int chapterIndex);
	List getBooksInCategory(String categoryId);
}
