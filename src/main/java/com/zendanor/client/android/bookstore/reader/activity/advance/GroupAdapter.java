package com.zendanor.client.android.bookstore.reader.activity.advance;

import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

import java.util.HashMap;

/**
 * Adapter of the book's contents (the TOC list of EnhancedBookFragment). Rows are built as for the
 * search results; the highlighted row is the one at the saved TOC positions "grp_position" and
 * "child_position", a group when the reader's TOC-group flag is set, else a child.
 */
public class GroupAdapter extends EnhancedBookListAdapter {

	public GroupAdapter(EPUPReader reader, HashMap entries, EnhancedBookFragment fragment) {
		super(reader, entries, fragment);
		groupPositionKey = "grp_position";
		childPositionKey = "child_position";
	}

	@Override
	boolean isGroupSelected() {
		return reader.isTocGroupSelected();
	}
}
