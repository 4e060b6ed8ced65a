/*
 * Opens a group's entry when its indicator button is tapped. The group node becomes selectedEntry,
 * the reader is told about the navigation and TOC selection, and openSelectedEntry loads the
 * node's spine item.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;

import com.zendanor.bookstore.ncx.Node;

class GroupButtonClickListener implements View.OnClickListener {

    private final int groupPosition;

    final EnhancedBookListAdapter adapter;

    GroupButtonClickListener(EnhancedBookListAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedEntry = (Node) adapter.groups.get(groupPosition);
        adapter.reader.setNavigationRequested(true);
        adapter.reader.onTocSelection();
        adapter.openSelectedEntry();
    }
}
