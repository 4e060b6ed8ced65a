/*
 * Loads one cover image off the UI thread for an ImageView. The background step looks the key up
 * in the disk cache. On a miss, it downloads a copy scaled to the view's size and stores it in the
 * caches. The UI-thread step then sets whatever came back on the view.
 */
package com.zendanor.client.android.bookstore.disklru;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Process;
import android.widget.ImageView;

import com.zendanor.util.logging.AppLog;

class BitmapWorkerTask extends AsyncTask {
    private String key;
    private ImageView imageView;
    private String url;
    private Bitmap bitmap;

    public BitmapWorkerTask(ImageView imageView, String bitmapId, String link) {
        super();
        this.imageView = imageView;
        this.key = bitmapId;
        this.url = link;
    }

    /**
     * Loads the bitmap from the disk cache or from the image url.
     */
    protected Bitmap decodeBitmap(String... params) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        AppLog.log(getClass(), "executing:: doInBackGround Bitmap Task");
        // The field is reset so a cancelled task hands null to showBitmap rather than a bitmap
        // from an earlier run.
        bitmap = null;
        if(!isCancelled()) {
            bitmap = ImageCache.getBitmapFromDiskCache(key);
            // A recycled bitmap from the disk cache counts as a miss, because it can no longer be
            // drawn.
            if(bitmap == null || bitmap.isRecycled()) {
                // Height is passed before width. At this point the view must already be laid out,
                // or both sizes are 0.
                bitmap = BitmapStore.loadScaled(url,imageView.getHeight(),imageView.getWidth());
                if(bitmap != null) {
                    // Only a fresh download is written back, stored as JPEG under the same key, so
                    // the next lookup for this key can be served from cache.
                    ImageCache.addBitmapToCache(key, bitmap, Bitmap.CompressFormat.JPEG);
                }
            }
        } else {
            AppLog.log(getClass(), "doInBackground():: Task is cancelled");
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        super.onPostExecute(bitmap);
    }

    /**
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        // The params are cast but never read; the image URL comes from the constructor.
        // ImageCache.loadBitmap passes a String[], so the cast holds.
        return decodeBitmap((String[]) params);
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        // AsyncTask runs this on the UI thread, which is why the view is touched here and not in
        // the background step.
        showBitmap((Bitmap) result);
    }

    /**
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
