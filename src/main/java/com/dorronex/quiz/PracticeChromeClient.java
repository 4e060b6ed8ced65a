/*
 * Chrome client built around the load task; its alert handler defers to the default
 * WebChromeClient behavior.
 */
package com.dorronex.quiz;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the practice quiz web view.
 */

class PracticeChromeClient extends WebChromeClient {
    final PracticeLoadTask task;

    PracticeChromeClient(PracticeLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        // Returning the default result lets the web view handle page alerts in its usual way.
        return super.onJsAlert(view, url, message, result);
    }
}
