/*
 * Sets the practice screen's bookmark button to the selected icon; it is posted to the UI thread
 * because it changes a view.
 */
package com.dorronex.quiz;

import com.galrano.grs.R;

/**
 * Shows the bookmark button as selected.
 */

class BookmarkSelectedRunnable implements Runnable {
    final PracticeJsInterface jsInterface;
    BookmarkSelectedRunnable(PracticeJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
    @Override
    public void run() {
        jsInterface.task.practiceHome.bookmarkButton.setImageResource(R.drawable.icon_bookmark_selected);
    }
}
