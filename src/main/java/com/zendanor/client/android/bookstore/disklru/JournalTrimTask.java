/*
 * UNDER THE CACHE'S MONITOR, TRIMS THE CACHE TO SIZE. WHEN THE CACHE SAYS THE JOURNAL NEEDS
 * REBUILDING, IT ALSO REWRITES THE JOURNAL AND RESETS THE REDUNDANT OPERATION COUNT TO ZERO. IT
 * DOES NOTHING WHEN journalWriter IS NULL.
 */
package com.zendanor.client.android.bookstore.disklru;

import java.io.IOException;
import java.util.concurrent.Callable;

class JournalTrimTask implements Callable {
    final DiskLruCache cache;

    JournalTrimTask(DiskLruCache cache) {
        this.cache = cache;
    }

    public Void trimJournal() throws IOException {
        synchronized (this.cache) {
            if(this.cache.journalWriter != null) {
                this.cache.trimToSize();
                if(this.cache.journalRebuildRequired()) {
                    this.cache.rebuildJournal();
                    this.cache.redundantOpCount = 0;
                }
            }
            return null;
        }
    }

	@Override
	public Object call() throws IOException {
		return trimJournal();
	}
}
