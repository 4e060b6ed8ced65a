package com.zendanor.client.android.bookstore.disklru;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * maxSize is in bytes because sizeOf returns each bitmap's byte size. The least recently used
 * entries are evicted once the total goes over it.
 */
class MemoryLruCache extends LruCache {
    /**
     * Constructor of this MemoryCache object
     * 
     * @param maxSize
     */
    MemoryLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Measure an image bitmap size
     * 
     * @param key
     * @param bitmap
     * @return <code>int</code>
     * @see <code>android.graphics.Bitmap</code>
     */
    protected int bitmapSizeOf(String key, Bitmap bitmap) {
        return ImageCache.getBitmapSize(bitmap);
    }

    /**
     * @see android.support.v4.util.LruCache#sizeOf(Object key, Object value)
     */
    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSizeOf((String) key, (Bitmap) value);
    }
}
