/*
 * Click handler that ignores the clicked view and always asks the enhanced reader fragment to
 * select tab index 4.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;

class FifthTabClickListener implements android.view.View.OnClickListener {
    final EnhancedReaderFragment reader;

    FifthTabClickListener(EnhancedReaderFragment reader)
    {
        this.reader = reader;
    }

    @Override
    public void onClick(View v)
    {
        reader.selectTab(4);
    }
}
