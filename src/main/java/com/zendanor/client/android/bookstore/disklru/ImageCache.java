package com.zendanor.client.android.bookstore.disklru;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.zendanor.util.logging.AppLog;

/**
 * Static two-level cache. init must run before addBitmapToCache, because memoryCache and diskCache
 * are null until then. The two get methods return null instead.
 */
public class ImageCache {

    public static boolean initialized = false;
    public static boolean debugLogging = false;
    static boolean diskCacheEnabled = true;
    public static boolean memoryCacheEnabled = false;
    
    private static Context appContext;

    // The memory cache of this Application
    private static LruCache memoryCache;

    // The disk cache of this Application
    private static BitmapStore diskCache;

    // Stores the bitmap memory cache size in bytes
    private static int memCacheSize;

    private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Paint leftFadePaint = new Paint();
    private static final Paint rightFadePaint = new Paint();
    private static final Paint leftShadowPaint = new Paint();
    private static final Paint rightShadowPaint = new Paint();
    private static final Paint borderPaint = new Paint();
    private static Object lock = new Object();

    static {
        // Gradients 4 px wide: the left one fades from 0x7F black to transparent, the right one
        // from transparent to 0x4F black.
        leftFadePaint.setShader(new LinearGradient(0, 0, 4, 0, 0x7F000000, 0, Shader.TileMode.CLAMP));
        rightFadePaint.setShader(new LinearGradient(0, 0, 4, 0, 0, 0x4F000000, Shader.TileMode.CLAMP));

        // Transparent at both ends and darkest (0x26) midway between x = 5 and x = 13.
        int[] mColors = new int[] { 0x00000000, 0x26000000, 0x00000000 };
        float[] positions = new float[] { 0, 0.5f, 1 };
        leftShadowPaint
                .setShader(new LinearGradient(5, 0, 13, 0, mColors, positions, Shader.TileMode.CLAMP));
        leftShadowPaint.setShadowLayer(6, 0, 0, 0x99000000);
        leftShadowPaint.setFilterBitmap(true);
        leftShadowPaint.setColor(Color.BLACK);
        leftShadowPaint.setStyle(Paint.Style.FILL);

        borderPaint.setShadowLayer(6, 0, 0, 0x99000000);
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns the required cache space to store this bitmap
     * 
     * @param bitmap
     * @return <code>int</code> size
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // Example: a 100x200 ARGB_8888 bitmap has rowBytes 400, so 400 * 200 = 80000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Returns the image Bitmap found at memory cache that should be displayed
     * 
     * @param bitmapId
     * @return <code>Bitmap</code>
     */
    public static synchronized Bitmap getBitmapFromMemory(String bitmapId) {
        // Synchronized on the class, like addBitmapToCache, so reads do not overlap writes.
        return (bitmapId != null && memoryCache != null) ? (Bitmap) memoryCache.get(bitmapId) : null;
    }

    /**
     * Creates the memory cache with the size stored in memCacheSize.
     * 
     * @return <code>LruCache</code>
     */
    private static LruCache createMemoryCache() {
        memoryCache = new MemoryLruCache(memCacheSize);
        return memoryCache;
    }

    /**
     * Initializes the disk cache and the memory cache
     * 
     * @param context
     */
    public static void init(Context context) {
        appContext = context;
        diskCache = BitmapStore.getInstance(context);
        // Initialize the cache to a default value
        setMemCacheSizePercent(context, 0.5f);
        createMemoryCache();
    }

    /**
     * Sets the memory cache size based on a percentage of the max available VM memory. Eg. setting percent to 0.2 would set the
     * memory cache to one fifth of the available memory. Throws {@link IllegalArgumentException} if percent is < 0.05 or > .8.
     * 
     * @param percent
     *            the percent of memory to use for memory cache
     */
    public static void setMemCacheSizePercent(Context context, float percent) {
        // Both bounds are inclusive, so 0.05 and 0.8 are accepted.
        if (percent < 0.05f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                    + "between 0.05 and 0.8 (inclusive)");
        }
        memCacheSize = Math.round(percent * getMemoryClassMb(context) * 1024 * 1024);
    }

    /**
     * Load a new image and copy it into an {@link ImageView}.
     * 
     * @param imageView
     * @param drawableId
     * @param imageUrl
     */
    public static void loadBitmap(ImageView imageView, String drawableId, String imageUrl) {
        Bitmap bitmap = getBitmapFromMemory(drawableId);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // On a miss the view keeps its current image until the task posts the result.
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, drawableId, imageUrl);
            task.execute(new String[] { imageUrl });
        }

    }

    /**
     * If not in memory, then store the image bitmap to the memory cache; always store it to the disk cache
     * 
     * @param bitmapCoverId
     * @param bitmap
     * @param compressFormat
     */
    public static synchronized void addBitmapToCache(String bitmapCoverId, Bitmap bitmap,
            Bitmap.CompressFormat compressFormat) {
        if (bitmapCoverId != null && bitmap != null) {

            // Add in memory cache
            if (getBitmapFromMemory(bitmapCoverId) == null) {
                AppLog.log(ImageCache.class, "::addBitmapToCache:: bitmap id is" + bitmapCoverId);
                memoryCache.put(bitmapCoverId, bitmap);
            }

            // Add in disk cache
            diskCache.put(bitmapCoverId, bitmap, compressFormat);
        }
    }

    /**
     * Returns the memory class of the device in megabytes.
     * 
     * @param context
     * @return memory class in megabytes
     */
    private static int getMemoryClassMb(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    /**
     * Returns the Bitmap found at the disk cache
     * 
     * @param bitmapID
     * @return <code>Bitmap</code>
     * @see <code>android.graphics.Bitmap</code>
     */
    public static Bitmap getBitmapFromDiskCache(String bitmapID) {

        Bitmap bitmap = null;

        if (diskCache != null) {
            AppLog.log(ImageCache.class, "mDiskCacheManager is not null");
            bitmap = diskCache.get(bitmapID);
        } else {
            AppLog.log(ImageCache.class, "mDiskCacheManager is  null");
        }
        return bitmap;
    }

}
