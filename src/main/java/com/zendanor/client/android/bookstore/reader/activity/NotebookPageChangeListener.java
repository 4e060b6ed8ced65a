/*
 * Keeps the notebook's tab state in step with the pager. When a page is selected, it stores the
 * index as tabIndex, rebuilds the options menu and selects the matching action bar tab.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.ActionBar;

class NotebookPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    private final ActionBar actionBar;
    final NotebookActivity activity;

    NotebookPageChangeListener(NotebookActivity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int position) {
        // tabIndex is updated first so the rebuilt menu and the search listeners act on the new
        // tab.
        activity.tabIndex = position;
        activity.invalidateOptionsMenu();
        actionBar.setSelectedNavigationItem(position);
    }
}
