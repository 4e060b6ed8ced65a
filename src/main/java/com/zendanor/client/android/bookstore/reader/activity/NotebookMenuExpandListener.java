/*
 * When the notebook's menu action view collapses, resets the list on the current tab. Tab 1
 * reloads highlights, tab 2 clears the notes search, and any other index does nothing.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.MenuItem;

class NotebookMenuExpandListener implements MenuItem.OnActionExpandListener {

    final NotebookActivity activity;

    NotebookMenuExpandListener(NotebookActivity activity) {
        this.activity = activity;
    }

    @Override

    public boolean onMenuItemActionCollapse(MenuItem item) {

        switch (activity.tabIndex) {
            case 1: // highlights tab
                HighlightsFragment.refreshHighlights();
                break;
            case 2: // notes tab
                NotesFragment.clearSearch();
                break;
            default:
                break;
        }
        // Returning true from both callbacks lets the expand and the collapse go ahead.
        return true;
    }


    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {


        return true;
    }
}
