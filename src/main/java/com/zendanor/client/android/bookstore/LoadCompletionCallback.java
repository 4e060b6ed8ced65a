/*
 * Wakes the thread waiting on the sync manager's fullSyncLock at the first progress report of a
 * catalogue load, and sets pendingFlag so later reports skip the notify.
 */
package com.zendanor.client.android.bookstore;

import com.zendanor.client.android.bookstore.listener.SyncProgressListener;

class LoadCompletionCallback implements SyncProgressListener {

	final BookstoreLoadTask parent;

	LoadCompletionCallback(final BookstoreLoadTask task) {
		parent = task;
	}

	@Override
	public void onProgress(int startPoint, int size, String message) {

		if (!parent.owner.pendingFlag) {
			parent.owner.pendingFlag = true;
			synchronized (parent.owner.fullSyncLock) {
				parent.owner.fullSyncLock.notify();
			}
		}

	}


}
