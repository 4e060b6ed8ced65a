/*
 * Background task that loads the book's navigation Library from BookDatabaseHelper. In
 * doInBackground it keeps the Chapter children that pass the media filter and pushes them to the
 * reader with setChapterList. onPostExecute then hands the Library to the same reader through
 * ContentsLoadedListener. The context given to the constructor must be an EPUPReader, and
 * EpubBookManager must already hold a book record.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.content.Context;
import android.os.AsyncTask;

import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.bookstore.ncx.Library;
import com.zendanor.bookstore.ncx.Node;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;

import java.util.ArrayList;

public class ContentLoadTask extends AsyncTask
{

	private BookDatabaseHelper provider;
	private Context context;
	private ContentsLoadedListener listener;
	private EPUPReader reader;
	private ArrayList chapters;
	private EpubBookManager readerState;
	private String bookId;

	public  ContentLoadTask(Context context) {
		this.context = context;
		// The listener and the reader are the same EPUPReader object, reached through two types.
		listener = (EPUPReader)context;
		reader = (EPUPReader)context;
		readerState = EpubBookManager.getInstance();
		// The book id from the singleton's record selects which book database the helper opens.
		bookId = readerState.getBookRecord().getBookId();
		provider = new BookDatabaseHelper(context, bookId);
	}
	
	// Collects all media points of the navigation tree that are not of the general type.
	private ArrayList filterMediaPoints(Library library) {
	
		ArrayList output = new ArrayList();
		ArrayList tocList = library.getItems();
		if(tocList != null && tocList.size() > 0) {
			for (int i = 0; i < tocList.size(); i++) {
				Node navItem = (Node) tocList.get(i);
				// Only one level below each top-level node is scanned; deeper children are not
				// collected.
				ArrayList itemList = (ArrayList) navItem.getChildren().items;
				if(itemList != null) {
					for (Chapter chapter : (ArrayList<Chapter>) itemList) {
						if(!chapter.getHref().equals("GEN")) {
							output.add(chapter);
						}
					}
				}

			}
		}
		return output;
		
	}
	
	protected Library loadContent(Void...voids) {
		Library library = provider.loadNavigation();
		chapters = filterMediaPoints(library);
		// The filtered list reaches the reader here, on the worker thread, before the listener is
		// told.
		reader.setChapterList(chapters);
		return library;
	}
	
	protected void deliverContent(Library library) {
		super.onPostExecute(library);
		if (listener != null) {
			listener.onContentsLoaded(library);
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Returns the Library that onPostExecute then casts and delivers.
		return loadContent();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverContent((Library)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
