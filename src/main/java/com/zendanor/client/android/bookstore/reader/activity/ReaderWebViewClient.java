/*
 * Once the page loader's WebView finishes loading, prepares the page and starts measuring. It
 * injects the JavaScript helper, runs addJavascript(), and applies the font family and text
 * alignment. It then sends message 2 to the loader's handler 50 ms later. The other two overrides
 * only call the superclass.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReaderWebViewClient extends WebViewClient {
    final PageLoader loader;

    ReaderWebViewClient(PageLoader loader) {

        this.loader = loader;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        loader.loadState.injectJavascript();
      loader.evaluateScript("addJavascript()", loader.webView);
        // The font family and alignment are applied before the delayed measuring message is sent.
        loader.applyFontFamily();
        loader.applyTextAlign();
       // message 2 starts measuring the loaded page
       loader.loadState.sendEmptyMessageDelayed(2, 50);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }
}
