package com.zendanor.client.android.bookstore;

class BookstoreLoadTask implements Runnable {

	final BookStoreSyncManager owner;

	BookstoreLoadTask(final BookStoreSyncManager task) {
		owner = task;
	}

	@Override
	public void run() {
		try {
			owner.syncCatalogue(new LoadCompletionCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
			// Wakes the waiter on any failure as well, so it is not left blocked on fullSyncLock.
			synchronized (owner.fullSyncLock) {
				owner.fullSyncLock.notify();
			}
		}

	}

}
