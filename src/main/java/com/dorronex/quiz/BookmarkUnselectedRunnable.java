/*
 * Sets the practice screen's bookmark button back to the plain icon; it is posted to the UI thread
 * because it changes a view.
 */
package com.dorronex.quiz;

import com.galrano.grs.R;

/**
 * Shows the bookmark button as not selected.
 */

class BookmarkUnselectedRunnable implements Runnable {
    final PracticeJsInterface jsInterface;
    BookmarkUnselectedRunnable(PracticeJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.task.practiceHome.bookmarkButton.setImageResource(R.drawable.icon_bookmark);
    }
}
