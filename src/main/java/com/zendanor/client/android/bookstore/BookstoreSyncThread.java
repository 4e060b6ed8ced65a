/*
 * Runs one bookmark and highlight sync for a downloaded book on its own thread, in this order:
 * online bookmarks, offline bookmarks, online highlights, then offline highlights. A
 * BookstoreException in any step skips the remaining ones.
 */
package com.zendanor.client.android.bookstore;

import com.zendanor.client.android.bsa.database.model.DownloadedBook;

public class BookstoreSyncThread extends Thread {

	final BookStoreSyncManager owner;

	DownloadedBook item;

	public BookstoreSyncThread(BookStoreSyncManager owner,
			DownloadedBook downloadedBook) {
		super();
		this.owner = owner;
		this.item = downloadedBook;
	}

	@Override
	public void run() {
		try {

			owner.syncOnlineBookmarks();
			owner.syncOfflineBookmarks(item);
			owner.syncOnlineHighlights();
			owner.syncOfflineHighlights(item);

		} catch (BookstoreException e) {
			e.printStackTrace();
		}

	}

}
