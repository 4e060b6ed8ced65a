/*
 * Broadcast receiver that restarts the download worker on any intent it receives. It does so only
 * when the repository's settings exist, report the network available, hold a non-empty download
 * queue and are not already running.
 */
package com.zendanor.client.android.bookstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;

public class ConeectionReciever extends BroadcastReceiver {

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		BookstoreRepository mRepository = BookStoreSyncManager.getInstance(context);

		if (mRepository.getSettings() != null) {
			if(mRepository.getSettings().isNetworkAvailable()) {
				if (!mRepository.getSettings().downloadQueue.isEmpty() && !mRepository.getSettings().isRunning()) {
					// The settings object is the thread's Runnable, and the thread is named after
					// the queue head, read with peek so the entry stays queued.
					new Thread(mRepository.getSettings(),(String) mRepository.getSettings().downloadQueue.peek()).start();
				}
			}
		}
	}

}
