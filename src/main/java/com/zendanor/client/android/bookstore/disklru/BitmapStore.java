package com.zendanor.client.android.bookstore.disklru;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendanor.util.logging.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The disk level of ImageCache: each bitmap is compressed into one DiskLruCache entry under the
 * app's cache directory, and the least recently used ones are dropped past DISK_CACHE_SIZE.
 * A cache that cannot be opened leaves put doing nothing and get returning null.
 */
public class BitmapStore {

    static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;
    private static final int COMPRESS_QUALITY = 70;
    private static BitmapStore instance;
    private DiskLruCache diskCache;

    private BitmapStore(File directory) {
        try {
            diskCache = DiskLruCache.open(directory, 1, 1, DISK_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized BitmapStore getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapStore(new File(context.getCacheDir(), "bitmaps"));
        }
        return instance;
    }

    /**
     * Keys such as "12_m3" may hold characters a file name cannot, so entries are named by the
     * MD5 of the key.
     */
    private static String entryName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * Replaces what is stored under key. Nothing is stored while another write of the same key is
     * in progress.
     */
    public synchronized void put(String key, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (diskCache == null) {
            return;
        }
        try {
            Editor editor = diskCache.edit(entryName(key));
            if (editor == null) {
                return;
            }
            OutputStream out = editor.newOutputStream(0);
            boolean written = bitmap.compress(format, COMPRESS_QUALITY, out);
            out.close();
            if (written) {
                editor.commit();
            } else {
                editor.abort();
            }
            diskCache.flush();
        } catch (IOException e) {
            AppLog.log(getClass(), "put failed for " + key + ": " + e);
        }
    }

    /**
     * The stored bitmap, or null when there is none or it cannot be decoded.
     */
    public synchronized Bitmap get(String key) {
        if (diskCache == null) {
            return null;
        }
        Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(entryName(key));
            return snapshot == null ? null : BitmapFactory.decodeStream(snapshot.getInputStream(0));
        } catch (IOException e) {
            AppLog.log(getClass(), "get failed for " + key + ": " + e);
            return null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    /**
     * Decodes the image file at path no larger than needed: halved while both sides stay at least
     * the given size. A size of 0, as a view has before its layout, decodes the image whole.
     */
    public static Bitmap loadScaled(String path, int height, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (height > 0 && width > 0) {
            while (options.outHeight / (sampleSize * 2) >= height
                    && options.outWidth / (sampleSize * 2) >= width) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
