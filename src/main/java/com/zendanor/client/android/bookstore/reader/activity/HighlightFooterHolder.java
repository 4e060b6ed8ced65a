/*
 * Binds the buttons of a highlight and note footer found inside a given view, so that one click
 * listener can serve them all. The constructor finds the footer container, and findViews looks up
 * each button and tags it under a NoteActionListener key with a string value. setButtonListener
 * attaches a single listener to all ten views, and setHighlightVisible shows or hides the seven
 * highlight controls as a group. Because every view shares that listener, the per-key tags are
 * what set them apart.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zendanor.client.android.bookstore.reader.ViewIds;

public class HighlightFooterHolder {

	/**
	 * Every later lookup searches only inside this container, so the layout must place all button
	 * ids under noteUI_footer_view.
	 */
	private View footerView;

	/**
	 * No method of this class reads or writes this field or editMode.
	 */
	public boolean visible = false;

	public boolean editMode = false;

	public ImageView highlightColor1;

	public ImageView highlightColor2;

	public ImageView highlightColor3;

	public ImageView highlightColor4;

	public ImageView highlightColor5;

	public ImageView underlineButton;

	public ImageView highlightAllButton;

	public Button editButton;

	public Button cancelButton;

	public Button deleteButton;

	/**
	 * The given view must contain the footer. findViewById returns null when it is missing, and
	 * findViews would then fail on its first lookup.
	 */
	public HighlightFooterHolder(View holderView) {
		footerView = holderView.findViewById(ViewIds.noteUI_footer_view);
		findViews();
	}

	public void findViews() {
		highlightColor1 = (ImageView) footerView
				.findViewById(ViewIds.hilight_color1);
		// setTag with a key requires the key to be a resource id, or the framework throws. Each
		// colour button gets its own key, with a colour string as the value.
		highlightColor1.setTag(NoteActionListener.hilightColor1, "#dfbdf9");
		highlightColor2 = (ImageView) footerView
				.findViewById(ViewIds.hilight_color2);
		highlightColor2.setTag(NoteActionListener.hilightColor2, "#78b4f3");
		highlightColor3 = (ImageView) footerView
				.findViewById(ViewIds.hilight_color3);
		highlightColor3.setTag(NoteActionListener.hilightColor3, "#91ec88");
		highlightColor4 = (ImageView) footerView
				.findViewById(ViewIds.hilight_color4);
		highlightColor4.setTag(NoteActionListener.hilightColor4, "#ffff55");
		highlightColor5 = (ImageView) footerView
				.findViewById(ViewIds.hilight_color5);
		highlightColor5.setTag(NoteActionListener.hilightColor5, "#ff5b3b");
		underlineButton = (ImageView) footerView
				.findViewById(ViewIds.hilight_underline);
		// Buttons other than the colour buttons carry word labels instead of colours.
		underlineButton
				.setTag(NoteActionListener.hilightUnderline, "underline");
		highlightAllButton = (ImageView) footerView
				.findViewById(ViewIds.hilight_color_all);
		highlightAllButton.setTag(NoteActionListener.hilightColorAll,
				"all_color");
		editButton = (Button) footerView.findViewById(ViewIds.editbutton);
		editButton.setTag(NoteActionListener.editButton, "edit");
		deleteButton = (Button) footerView.findViewById(ViewIds.deletebutton);
		deleteButton.setTag(NoteActionListener.deleteButton, "delete");
		cancelButton = (Button) footerView.findViewById(ViewIds.cancelbutton);
		cancelButton.setTag(NoteActionListener.cancelButton, "cancel");
	}

	/**
	 * The same listener instance goes to all ten views, so the order of these calls has no effect.
	 */
	public void setButtonListener(View.OnClickListener noteListener) {
		highlightColor1.setOnClickListener(noteListener);
		highlightColor2.setOnClickListener(noteListener);

		highlightColor5.setOnClickListener(noteListener);

		highlightColor4.setOnClickListener(noteListener);
		underlineButton.setOnClickListener(noteListener);
		highlightColor3.setOnClickListener(noteListener);
		highlightAllButton.setOnClickListener(noteListener);
		editButton.setOnClickListener(noteListener);
		cancelButton.setOnClickListener(noteListener);
		deleteButton.setOnClickListener(noteListener);
	}

	/**
	 * The parameter hides the editMode field, which stays unchanged. True hides the seven
	 * highlight controls and false shows them. The edit, cancel and delete buttons are never
	 * changed here.
	 */
	public void setHighlightVisible(boolean editMode) {

		if (editMode) {
			highlightColor1.setVisibility(View.GONE);
			highlightColor2.setVisibility(View.GONE);
			highlightColor3.setVisibility(View.GONE);
			highlightColor4.setVisibility(View.GONE);
			highlightColor5.setVisibility(View.GONE);
			underlineButton.setVisibility(View.GONE);
			highlightAllButton.setVisibility(View.GONE);
		} else {
			highlightColor1.setVisibility(View.VISIBLE);
			highlightColor2.setVisibility(View.VISIBLE);
			highlightColor3.setVisibility(View.VISIBLE);
			highlightColor4.setVisibility(View.VISIBLE);
			highlightColor5.setVisibility(View.VISIBLE);
			underlineButton.setVisibility(View.VISIBLE);
			highlightAllButton.setVisibility(View.VISIBLE);
		}
	}
}
