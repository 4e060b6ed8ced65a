package com.zendanor.client.android.bookstore.reader.activity;

import java.util.HashMap;

import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.epub.model.TocEntry;

/**
 * Callbacks for showing bookmarks, opening a selected note, highlight or
 * bookmark and handling loaded content.
 */
public interface NoteActionListener {
	/**
	 * Interface fields are implicitly public static final view ids shared by every implementation.
	 */
	int hilightColor1 = ViewIds.hilight_color1;
	int hilightColor2 = ViewIds.hilight_color2;
	int hilightColor3 = ViewIds.hilight_color3;
	int hilightColor4 = ViewIds.hilight_color4;
	int hilightColor5 = ViewIds.hilight_color5;
	int hilightUnderline = ViewIds.hilight_underline;
	int hilightColorAll = ViewIds.hilight_color_all;
	int editButton = ViewIds.editbutton;
	int deleteButton = ViewIds.deletebutton;
	int cancelButton = ViewIds.cancelbutton;

	/**
	 * Call back to show bookmarks
	 * 
	 * @param selectedBookmarks
	 *            bookmarks to show
	 */
	public void showBookmarks(HashMap selectedBookmarks);

	/**
	 * Call back for a selected note, highlight or bookmark
	 * 
	 * @param note
	 *            the selected item
	 * @param highlightIndex
	 *            type value of the selected item
	 * @param string
	 *            title of the selected item
	 */
	public void onHighlightSelected(ReadingProgress note,
			int highlightIndex, String string);
	/**
	 * Called once the content for the given table-of-contents entry is ready.
	 */
	public void onContentReady(TocEntry entry);
}
