/*
 * Handles a child tap in the search results list. It saves the positions under
 * "search_grp_position" and "search_child_position" and marks a search child selection. It then
 * looks the node up through searchEntries and searchEntriesMap, shows it, refreshes the search
 * adapter when one exists, and hides the soft keyboard.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;
import android.widget.ExpandableListView;

import com.zendanor.bookstore.ncx.Node;

import java.util.ArrayList;

class SearchChildClickListener implements ExpandableListView.OnChildClickListener {

    final EnhancedBookFragment fragment;

    SearchChildClickListener(EnhancedBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // formulated the flatPosition using groupPosition and
        // childPosition
        parent.getFlatListPosition(ExpandableListView
                .getPackedPositionForChild(groupPosition, childPosition));

        // called to open the opened nav point and stores the selected group id
        // and child id in SharedPreferences
        fragment.prefsEditor.putInt("search_grp_position", groupPosition);
        fragment.prefsEditor.putInt("search_child_position", childPosition);
        fragment.prefsEditor.commit();
        // Clearing the search group flag makes the adapter highlight by child position in
        // getChildView instead of by group in getGroupView.
        fragment.reader.setSearchGroupSelected(false);
        fragment.reader.setNavigationRequested(true);

        Node selectedChildNode = null;
        // Both search collections must be non-empty before indexing; with no results nothing is
        // shown, though the positions above are already saved.
        if (fragment.searchEntriesMap.size() != 0 && fragment.searchEntries.size() != 0) {
            selectedChildNode = (Node) ((ArrayList) fragment.searchEntriesMap
                    .get(fragment.searchEntries.get(groupPosition))).get(childPosition);
        }

        if (selectedChildNode != null) {
            String thumbnailPosition = selectedChildNode.getOwner().getName().getValue();

            fragment.reader.showNavPoint(selectedChildNode, thumbnailPosition);
            if (fragment.bookAdapter != null) {
                fragment.bookAdapter.notifyDataSetChanged();
            }
        }


        // The keyboard is hidden on every tap, even when no node was found.
        fragment.hideKeyboard();
        return false;
    }
}
