package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;

/**
 * Click handler that hands control back to the reader fragment's openCurrentChapter.
 */
class ResumeClickListener implements android.view.View.OnClickListener {
    final EnhancedReaderFragment reader;

    ResumeClickListener(EnhancedReaderFragment reader)
    {
        this.reader = reader;
    }

    @Override
    public void onClick(View v)
    {
        reader.openCurrentChapter();
    }
}
