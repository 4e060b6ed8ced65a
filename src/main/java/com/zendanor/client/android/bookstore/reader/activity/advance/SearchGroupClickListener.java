/*
 * Handles a group tap in the search results list. It saves the group position under the search
 * keys with the child reset to 0, and sets the search group flag so the adapter highlights the
 * group row. It then shows that group's node when results exist, refreshes the adapter, and hides
 * the keyboard.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;
import android.widget.ExpandableListView;

import com.zendanor.bookstore.ncx.Node;

class SearchGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final EnhancedBookFragment fragment;

    SearchGroupClickListener(EnhancedBookFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {

        // groupPosition indicates row position

        fragment.prefsEditor.putInt("search_grp_position", groupPosition);
        fragment.prefsEditor.putInt("search_child_position", 0);
        fragment.prefsEditor.commit();
        fragment.reader.setSearchGroupSelected(true);
        fragment.reader.setNavigationRequested(true);

        // Only the map's size is checked before searchEntries is indexed by groupPosition, so the
        // two collections must stay in step.
        if (fragment.searchEntriesMap != null && fragment.searchEntriesMap.size() > 0) {
            fragment.reader.showNavPoint(
                    (Node) fragment.searchEntries.get(groupPosition),
                    ((Node) fragment.searchEntries.get(groupPosition))
                            .getOwner().getName().getValue());
            if (fragment.bookAdapter != null) {
                fragment.bookAdapter.notifyDataSetChanged();
            }
        }
        fragment.hideKeyboard();
        // Returning false lets the list still expand or collapse the tapped group.
        return false;
    }

}
