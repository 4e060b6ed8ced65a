/*
 * Handles a tap in the chapter list: it takes the Chapter at the tapped position from the
 * fragment's imageList, opens it as media, then shows the table-of-contents fragment.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;
import android.widget.AdapterView;

import com.zendanor.bookstore.ncx.Chapter;

class ChapterItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final EnhancedReaderFragment reader;

    ChapterItemClickListener(EnhancedReaderFragment reader)
    {
        this.reader = reader;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        // Taps are ignored while imageList is null or empty; otherwise pos is used directly as an
        // index into imageList.
        if (reader.imageList != null && reader.imageList.size() > 0) {
            Chapter selectedChapter = (Chapter) reader.imageList.get(pos);
            reader.reader.openMedia(selectedChapter);
            reader.reader.showTocFragment();
        }
    }
}
