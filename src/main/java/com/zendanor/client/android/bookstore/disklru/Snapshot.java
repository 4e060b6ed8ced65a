/*
 * GIVES READ ACCESS TO THE VALUES OF ONE CACHE KEY AT A GIVEN SEQUENCE NUMBER THROUGH ALREADY OPEN
 * STREAMS, ONE PER VALUE INDEX. close() CLOSES EVERY STREAM QUIETLY.
 */
package com.zendanor.client.android.bookstore.disklru;

import java.io.Closeable;
import java.io.InputStream;

public final class Snapshot implements Closeable {
    final DiskLruCache cache;
    private final String key;
    private final long sequenceNumber;
    private final InputStream[] ins;

    Snapshot(DiskLruCache cache, String key, long sequenceNumber, InputStream[] ins) {
        this.cache = cache;
        this.key = key;
        this.sequenceNumber = sequenceNumber;
        this.ins = ins;
    }

    /**
     * AN INDEX OUTSIDE THE ARRAY THROWS ArrayIndexOutOfBoundsException.
     */
    public InputStream getInputStream(int index) {
        return this.ins[index];
    }

    @Override
    public void close() {
        InputStream[] streams = this.ins;
        int count = streams.length;

        for(int index = 0; index < count; ++index) {
            InputStream stream = streams[index];
            DiskLruCache.closeQuietly(stream);
        }

    }
}
