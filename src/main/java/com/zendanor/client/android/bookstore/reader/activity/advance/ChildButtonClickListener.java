/*
 * Handles a tap on a child row's indicator button in the search results adapter. It finds the
 * tapped node through the adapter's groups list and childrenMap, then flags a navigation request
 * on the reader. Unless the node's owner is named "Table Of Contents", it also makes the node the
 * adapter's selected entry and opens it.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;

import com.zendanor.bookstore.ncx.Node;

import java.util.ArrayList;

class ChildButtonClickListener implements View.OnClickListener {

    /**
     * These positions are fixed when getChildView binds the row, and each bind creates a new
     * listener with that row's positions.
     */
    private final int groupPosition;
    private final int childPosition;
    final EnhancedBookListAdapter adapter;

    ChildButtonClickListener(EnhancedBookListAdapter adapter, int groupPosition,
                             int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {

        if (adapter.childrenMap != null) {
            Node selectedGroup = (Node) adapter.groups.get(groupPosition);
            Node selectedChild = (Node) ((ArrayList) adapter.childrenMap
                    .get(selectedGroup)).get(childPosition);

            adapter.reader.setNavigationRequested(true);
            // The name match ignores case, so "table of contents" is skipped too, though the
            // navigation flag above is still set for it.
            if (!selectedChild.getOwner().getName().getValue().equalsIgnoreCase("Table Of Contents")) {
                adapter.selectedEntry = selectedChild;
                adapter.openSelectedEntry();
                adapter.reader.onTocSelection();
            }
        }
    }
}
