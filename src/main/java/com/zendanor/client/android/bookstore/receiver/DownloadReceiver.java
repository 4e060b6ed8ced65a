/*
 * Routes two broadcast actions, compared case-insensitively, to BookStoreSyncManager. The book
 * action passes the Serializable Book from the "book.id" extra to storeBook. The image action
 * builds an ImageRequest from the book id, URL and image type extras and passes it to applyChange.
 * Any other action is only logged.
 */
package com.zendanor.client.android.bookstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.disklru.ImageRequest;
import com.zendanor.client.android.bsa.database.model.Book;
import com.zendanor.util.logging.AppLog;

public class DownloadReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (AppLog.isDebugEnabled())
			AppLog.log(getClass(), "onReceive() :-  action ="
					+ intent.getAction());
		// Calling equalsIgnoreCase on the constant tolerates a null action, which falls through to
		// the final branch.
		if ("com.galrano.grs.android.bookstore.downloadbook".equalsIgnoreCase(intent
				.getAction()))
		{
			// getExtras() is dereferenced without a check, so this branch needs the intent to
			// carry extras.
			Book book = (Book) intent.getExtras().getSerializable(
					"book.id");
			if (AppLog.isDebugEnabled())
				AppLog.log(getClass(), "Adding to book downlaod basket :-"
						+ book.getBookName());

			BookstoreRepository mBookstoreRepository = BookStoreSyncManager
					.getInstance(context);

			mBookstoreRepository.storeBook(book);
		}
		else if ("com.galrano.grs.android.bookstore.downloadimage".equalsIgnoreCase(intent
				.getAction()))
		{
			
			
			String book_id = intent.getExtras().getString(
					"download.book.id");
			
			String url = intent.getExtras().getString(
					"catalog.image.url");
			
			// Defaults to -1 when the extra is absent, which the guard below rejects.
			int imagetype = intent.getExtras().getInt(
					"catalog.image.type",-1);
			
			AppLog.log(getClass(),"download url is "+url);
			AppLog.log(getClass(),"image type  is "+imagetype);
			AppLog.log(getClass(),"bookId   is "+book_id);
			
			// All three values are required and the type must be positive, so 0 or the -1 default
			// drops the request with only the logs above to show for it.
			if (book_id != null && url!=null && imagetype>0 )
			{
				if (AppLog.isDebugEnabled())
					AppLog.log(getClass(), "Adding to image downlaod basket :-"
							+ book_id);
				ImageRequest mRequest = new ImageRequest(book_id,imagetype, url);
				
				BookStoreSyncManager.getInstance(context).applyChange(mRequest);

			}
		
		}
		else
		{
			if (AppLog.isDebugEnabled())
				AppLog.log(getClass(), "Ignoring Intent :-  unknown action ");
		}

	}
}
