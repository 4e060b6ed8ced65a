/*
 * Applies a font chosen in ReaderSettingsPopup's font spinner. The name is stored per book, then
 * injected into the reader's web view as a CSS font-family rule; for "Default" a delayed content
 * reload is scheduled instead. How the font is applied depends on bookManager's font-size value,
 * which the layout code sets to 1 for vertical navigation and to 2 or 3 for horizontal single or
 * double pages.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

public class FontSpinnerListener implements  AdapterView.OnItemSelectedListener {
    final ReaderSettingsPopup owner;

    public FontSpinnerListener(ReaderSettingsPopup readerSettingsPopup)
    {
        this.owner = readerSettingsPopup;
    }
    public void onItemSelected(AdapterView parent, View view, int pos,
            long id) {
            // Skips the first callback after attachment, which comes from restoring the saved
            // font, so startup does not rewrite the setting.
            if (owner.fontSelectionCount != 0) {
                String message = (String) owner.fontNames.get(pos);
                // Default is stored as null, which clears the per-book font choice.
                if (message.equals("Default"))
                    message = null;

                owner.settingsStore.setReaderFontType(
                        owner.bookInfo.getBookId(), message);

                if (owner.reader.bookManager.getFontSize() == 2
                        || owner.reader.bookManager.getFontSize() == 3) {
                    if (message != null) {
                        if (!message.equals("Times New Roman")) {

                            String ret = "setCSSRule('*','"
                                    + String.format(ReaderSettingsPopup.fontFamilyFormat,
                                            message) + "')";
                            JavaScriptInterface.loadJavascript(ret,
                                    owner.reader.webReaderFragment.webView);
                            // In the paged layouts 2 and 3, getScrollwidth() runs after every font
                            // rule; the vertical layout below skips it.
                            JavaScriptInterface.loadJavascript(
                                    "getScrollwidth()",
                                    owner.reader.webReaderFragment.webView);
                        } else {
                            // Times New Roman also gets a src pointing at the bundled asset font.
                            // The doubled backslash leaves \' in the script, so the inner quotes
                            // don't end setCSSRule's single-quoted argument.
                            String ret = "setCSSRule('*','"
                                    + String.format(
                                            ReaderSettingsPopup.fontFamilyFormat,

                                            message
                                                    + ";src: url(\\'file:///android_asset/fonts/times.ttf\\');")
                                    + "')";
                            JavaScriptInterface.loadJavascript(ret,
                                    owner.reader.webReaderFragment.webView);
                            JavaScriptInterface.loadJavascript(
                                    "getScrollwidth()",
                                    owner.reader.webReaderFragment.webView);
                        }
                    } else 
                        owner.refreshHandler.scheduleRefresh(
                                0, 50);
                } else if (owner.reader.bookManager.getFontSize() == 1) {
                    if (message != null) {
                        String ret = "setCSSRule('*','"
                                + String.format(ReaderSettingsPopup.fontFamilyFormat, message)
                                + "')";

                        JavaScriptInterface.loadJavascript(ret,
                                owner.reader.webReaderFragment.webView);

                    } else {

                        owner.refreshHandler.scheduleRefresh(
                                0,
                                50);

                    }
                }
            }
            owner.fontSelectionCount++;
        }

        public void onNothingSelected(AdapterView parent) {
        }
    }
