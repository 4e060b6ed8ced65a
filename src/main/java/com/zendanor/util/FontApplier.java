/*
 * Sets one font asset as the typeface of every TextView under a view. It recurses into each
 * ViewGroup's children, and any other kind of view is left as it is.
 */
package com.zendanor.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontApplier {

    private static final String TAG = FontApplier.class.getSimpleName();

    public static void applyFont(Context context, View root, String fontPath) {
        // Each recursive call has its own try block, so a failure on one child is logged and its
        // siblings are still processed.
        try {
            if (root instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) root;
                int childCount = vg.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    applyFont(context, vg.getChildAt(i), fontPath);
                }
            } else if (root instanceof TextView) {
                ((TextView) root).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("Error occured when trying to apply %s font for %s view", fontPath, root));
            e.printStackTrace();
        }
    }
}
