package com.zendanor.client.android.bookstore.reader;

import android.content.Context;

import com.zendanor.client.android.bookstore.reader.activity.advance.NcxDbHandler;
import com.zendanor.epub.model.Book;
import com.zendanor.util.logging.AppLog;

import java.io.File;

/**
 * Indexes an opened book's navigation and media points into the content tables that the enhanced
 * reader loads. The index is the manifest item of media type application/x-ipcncx+xml (id
 * "advancetoc"); a book without one has nothing to index.
 */
public class ContentIndexer {

	private final String bookRootPath;
	private final Context context;

	public ContentIndexer(String bookRootPath, Context context) {
		this.bookRootPath = bookRootPath;
		this.context = context;
	}

	public void indexContent(String bookRootPath, Book book) {
		String indexHref = book.getOpf().getManifest().getIndexHref();
		if (indexHref == null) {
			return;
		}
		String bookId = EpubBookManager.getInstance().getBookRecord().getBookId();
		String indexPath = bookRootPath + File.separator + book.getBasePath() + File.separator + indexHref;
		try {
			new NcxDbHandler(context, bookId).parse(indexPath);
		} catch (Exception e) {
			// A broken index leaves the enhanced views empty; the book itself still opens.
			AppLog.error(getClass(), "Indexing failed for " + indexPath + ": " + e);
		}
	}
}
