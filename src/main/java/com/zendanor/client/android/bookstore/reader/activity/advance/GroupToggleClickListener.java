/*
 * Click handler bound to one group position of a PinnedHeaderExpListView that opens or closes that
 * group.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;

class GroupToggleClickListener implements View.OnClickListener {

	private final int groupPosition;
	final PinnedHeaderExpListView view;

	GroupToggleClickListener(PinnedHeaderExpListView view, int groupPosition)
	{
		this.view = view;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v)
	{
		// A false return from expandGroup is taken to mean the group is already open, so it is
		// collapsed, and repeated clicks toggle the group.
		if (!view.expandGroup(groupPosition)) {
            view.collapseGroup(groupPosition);
		}
	}
}
