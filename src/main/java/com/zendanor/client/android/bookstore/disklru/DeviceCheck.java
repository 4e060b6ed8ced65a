package com.zendanor.client.android.bookstore.disklru;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

/**
 * Device facts the reader branches on. A tablet is any screen size other than normal, the same
 * rule the app's screens use to free the orientation.
 */
public class DeviceCheck {

    public static boolean isTablet() {
        return (Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    /**
     * Reads the screen size again and returns whether this is a tablet.
     */
    public static boolean checkDevice() {
        return isTablet();
    }

    /**
     * WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING exists from KitKat (API 19) on.
     */
    public static boolean supportsTextAutosizing() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
