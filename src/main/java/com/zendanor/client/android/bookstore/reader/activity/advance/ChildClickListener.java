/*
 * Handles a child tap in the TOC list. It saves the group and child positions under "grp_position"
 * and "child_position", and tells the reader that a child, not a group, is selected and navigation
 * is requested. It then shows the node found through the fragment's navPoints and entriesMap, and
 * refreshes the TOC adapter so the highlighted row moves.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;
import android.widget.ExpandableListView;

import com.zendanor.bookstore.ncx.Node;

import java.util.ArrayList;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final EnhancedBookFragment fragment;

    ChildClickListener(EnhancedBookFragment fragment1) {
        this.fragment = fragment1;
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
        fragment.prefsEditor.putInt("grp_position", groupPosition);
        fragment.prefsEditor.putInt("child_position", childPosition);
        fragment.prefsEditor.commit();
        fragment.reader.setTocGroupSelected(false);
        fragment.reader.setNavigationRequested(true);

        // navPoints supplies the group key and entriesMap holds that key's child list, so both
        // must hold the same groups for the index to reach the tapped row.
        Node selectedChildNode = (Node) ((ArrayList) fragment.entriesMap.get(fragment.navPoints
                .get(groupPosition))).get(childPosition);

        String thumbnailPosition = selectedChildNode.getOwner().getName().getValue();

        fragment.reader.showNavPoint(selectedChildNode, thumbnailPosition);

        fragment.searchAdapter.notifyDataSetChanged();

        // Returning false leaves the click unconsumed, so the list's own child-click handling
        // still runs.
        return false;
    }

}
