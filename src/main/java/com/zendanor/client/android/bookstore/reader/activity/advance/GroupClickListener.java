/*
 * Handles a group tap in the TOC list. It saves the group position and resets the child position
 * to 0, marks a group selection and a navigation request on the reader, and shows that group's
 * node from navPoints.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;
import android.widget.ExpandableListView;

import com.zendanor.bookstore.ncx.Node;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final EnhancedBookFragment fragment;


    GroupClickListener(EnhancedBookFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {

        // groupPosition indicates row position
        fragment.prefsEditor.putInt("grp_position", groupPosition);
        fragment.prefsEditor.putInt("child_position", 0);
        fragment.prefsEditor.commit();
        fragment.reader.setTocGroupSelected(true);
        fragment.reader.setNavigationRequested(true);

        fragment.reader.showNavPoint(
                (Node) fragment.navPoints.get(groupPosition),
                ((Node) fragment.navPoints.get(groupPosition))
                        .getOwner().getName().getValue());

        // Returning false lets the list still expand or collapse the tapped group.
        return false;
    }
}
