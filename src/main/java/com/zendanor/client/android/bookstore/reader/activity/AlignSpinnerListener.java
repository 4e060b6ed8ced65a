/*
 * Reacts to a choice in ReaderSettingsPopup's text-alignment spinner by saving it per book in the
 * owner's settings store and applying it to the reader's web view. A named alignment is injected
 * into the page as a CSS rule through JavaScript. "Default" instead clears the stored value and
 * asks the owner's refresh handler to reload the content.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

public class AlignSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ReaderSettingsPopup owner;

    public AlignSpinnerListener(ReaderSettingsPopup readerSettingsPopup)
    {
        this.owner = readerSettingsPopup;
    }

    public void onItemSelected(AdapterView parent, View view, int pos,
            long id) {
            // The first callback after the listener is attached is skipped, so restoring the saved
            // alignment at startup neither writes it back nor reapplies it. alignSelectionCount is
            // incremented on every call either way.
            if (owner.alignSelectionCount != 0) {
                String message = (String) owner.alignNames.get(pos);
                if (message.equals("Default")) {

                    owner.settingsStore.setReaderAlignType(
                            owner.bookInfo.getBookId(), null);
                    owner.refreshHandler.scheduleRefresh(
                            0, 100);
                } else {
                    if (owner.reader.bookManager.getFontSize() == 2
                            || owner.reader.bookManager.getFontSize() == 3)
                        {
                        // For pos 1 this builds setCSSRule('*','text-align: Justify!important'),
                        // which targets every element.
                        String ret = "setCSSRule('*','"
                        + String.format(ReaderSettingsPopup.textAlignFormat, message)
                        + "')";
                        JavaScriptInterface.loadJavascript(ret,
                            owner.reader.webReaderFragment.webView);
                        } 
                    else {
                        String ret = "setCSSRule('*','"
                                + String.format(ReaderSettingsPopup.textAlignFormat, message)
                                + "')";
                        JavaScriptInterface.loadJavascript(
                                ret,
                                owner.reader.webReaderFragment.webView);

                    }
                    owner.settingsStore
                            .setReaderAlignType(
                                    owner.bookInfo.getBookId(),
                                    message);
                }

            }
               
            owner.alignSelectionCount++;
        }

        public void onNothingSelected(AdapterView parent) {
        }
    }
