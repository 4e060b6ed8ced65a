/*
 * Filters the notebook as the search text changes. Tab 1 filters highlights, tab 2 filters notes,
 * and other tabs ignore the query.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.widget.SearchView;

class NotebookSearchListener implements SearchView.OnQueryTextListener {

    final NotebookActivity activity;

    NotebookSearchListener(NotebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        switch (activity.tabIndex) {
            case 1: // highlights tab
                HighlightsFragment.filterHighlights(query);
                break;
            case 2: // notes tab
                NotesFragment.filterNotes(query);
                break;
            default:
                break;
        }
        // Returning false leaves the search view's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting is not handled here, so the search view runs its default action.
        return false;
    }
}
