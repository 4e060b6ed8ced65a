package com.zendanor.client.android.bookstore.reader;

import android.content.Context;

import com.zendanor.bookstore.ncx.Node;
import com.zendanor.client.android.bookstore.reader.activity.advance.NcxDbHandler;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;
import com.zendanor.epub.model.Book;
import com.zendanor.util.logging.AppLog;

import java.io.File;
import java.util.ArrayList;

/**
 * Indexes an opened book's navigation and media points into the content tables that the enhanced
 * reader loads, and hands the book its media points. The index is the manifest item of media type
 * application/x-ipcncx+xml (id "advancetoc"); a book without one has nothing to index.
 */
public class ContentIndexer {

	private final Context context;

	// The book's folder is given again to indexContent, which uses it.
	public ContentIndexer(String bookRootPath, Context context) {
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
		ArrayList mediaItems = new ArrayList();
		for (Object navPoint : new BookDatabaseHelper(context, bookId).getMainChapters()) {
			mediaItems.addAll(((Node) navPoint).getChildren().items);
		}
		book.setMediaItems(mediaItems);
	}
}
