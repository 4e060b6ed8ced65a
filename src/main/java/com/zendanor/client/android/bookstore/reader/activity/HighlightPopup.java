/*
 * Builds and drives the floating colour picker shown over a highlight in the reader. The
 * constructor inflates the picker once and attaches one listener per button; each listener keeps a
 * back-reference to this object and uses its reader, script and popupWindow fields. show records
 * the highlight id in the web view, looks up its stored colour and preselects the matching swatch.
 * selectColor keeps the web view's colorIndex and currentColor in step with the swatch
 * backgrounds.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.Styles;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.util.FontApplier;

public class HighlightPopup {
	private Context context;
	private ImageView color1View;
	private ImageView color2View;
	private ImageView color3View;
	private ImageView color4View;
	private ImageView color5View;
	private ImageView underlineView;
	private ImageView noColorView;
	private ImageView addNoteView;
	/**
	 * Package-visible so RemoveHighlightListener can dismiss the window directly.
	 */
	PopupWindow popupWindow;
	private View popupView;
	/**
	 * Set by show when it opens on an existing highlight; dismiss does not clear it or highlight.
	 */
	private String highlightId;
	private ReadingProgress highlight;
	/**
	 * Last JavaScript URL built by a listener; each listener overwrites it just before loading it.
	 */
	String script = "";
	/**
	 * The same object as context, cast; listeners reach the web view and highlight manager through
	 * it.
	 */
	EPUPReader reader;

	public HighlightPopup(Context ctx) {
		context = ctx;
		// The cast throws ClassCastException for any other Context, so the popup can be built only
		// from an EPUPReader.
		reader = (EPUPReader) ctx;
		// Must follow the assignment of reader, because initPopup passes reader to FontApplier.
		initPopup();
	}

	/**
	 * Index 1 to 5 picks a colour swatch and 6 picks underline. The chosen view gets its selected
	 * drawable and the other five are reset. Any other index changes nothing, not even colorIndex.
	 */
	void selectColor(int i) {
		switch (i) {
		case 1:
			reader.webReaderFragment.webView.colorIndex = 1;
			reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.purpleColor;
			color1View.setBackgroundResource(DrawableIds.highlights_color1_selected);
			color2View.setBackgroundResource(DrawableIds.highlights_color2);
			color3View.setBackgroundResource(DrawableIds.highlights_color3);
			color4View.setBackgroundResource(DrawableIds.highlights_color4);
			color5View.setBackgroundResource(DrawableIds.highlights_color5);
			underlineView.setBackgroundResource(DrawableIds.underline);
			break;
		case 2:
			reader.webReaderFragment.webView.colorIndex = 2;
			reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.blueColor;
			color1View.setBackgroundResource(DrawableIds.highlights_color1);
			color2View.setBackgroundResource(DrawableIds.highlights_color2_selected);
			color3View.setBackgroundResource(DrawableIds.highlights_color3);
			color4View.setBackgroundResource(DrawableIds.highlights_color4);
			color5View.setBackgroundResource(DrawableIds.highlights_color5);
			underlineView.setBackgroundResource(DrawableIds.underline);
			break;
		case 3:
			reader.webReaderFragment.webView.colorIndex = 3;
			reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.greenColor;
			color1View.setBackgroundResource(DrawableIds.highlights_color1);
			color2View.setBackgroundResource(DrawableIds.highlights_color2);
			color3View.setBackgroundResource(DrawableIds.highlights_color3_selected);
			color4View.setBackgroundResource(DrawableIds.highlights_color4);
			color5View.setBackgroundResource(DrawableIds.highlights_color5);
			underlineView.setBackgroundResource(DrawableIds.underline);
			break;
		case 4:
			reader.webReaderFragment.webView.colorIndex = 4;
			reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.yellowColor;
			color1View.setBackgroundResource(DrawableIds.highlights_color1);
			color2View.setBackgroundResource(DrawableIds.highlights_color2);
			color3View.setBackgroundResource(DrawableIds.highlights_color3);
			color4View.setBackgroundResource(DrawableIds.highlights_color4_selected);
			color5View.setBackgroundResource(DrawableIds.highlights_color5);
			underlineView.setBackgroundResource(DrawableIds.underline);
			break;
		case 5:
			reader.webReaderFragment.webView.colorIndex = 5;
			reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.redColor;
			color1View.setBackgroundResource(DrawableIds.highlights_color1);
			color2View.setBackgroundResource(DrawableIds.highlights_color2);
			color3View.setBackgroundResource(DrawableIds.highlights_color3);
			color4View.setBackgroundResource(DrawableIds.highlights_color4);
			color5View.setBackgroundResource(DrawableIds.highlights_color5_selected);
			underlineView.setBackgroundResource(DrawableIds.underline);
			break;
		case 6:
			reader.webReaderFragment.webView.colorIndex = 6;
			// Underline stores underlineStyle in currentColor, which colorIndexOf maps back to 6.
			reader.webReaderFragment.webView.currentColor = reader.webReaderFragment.webView.underlineStyle;
			color1View.setBackgroundResource(DrawableIds.highlights_color1);
			color2View.setBackgroundResource(DrawableIds.highlights_color2);
			color3View.setBackgroundResource(DrawableIds.highlights_color3);
			color4View.setBackgroundResource(DrawableIds.highlights_color4);
			color5View.setBackgroundResource(DrawableIds.highlights_color5);
			underlineView.setBackgroundResource(DrawableIds.underline_selected);
			break;
		}
	}

	/**
	 * Removes every "dt" from the id and parses what is left, so "dt42" gives 42. A non-numeric
	 * remainder returns null instead of throwing; a null id throws NullPointerException, which is
	 * not caught.
	 */
	public static Integer parseId(String id) {
		Integer i = null;
		try {
			i = Integer.parseInt(id.replace("dt", ""));
		} catch (NumberFormatException e) {
		}
		return i;
	}

	/**
	 * Perform initialization of all fields used by the window to position and
	 * size the popup.
	 */
	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the root's layout params are dropped and the window's
		// wrap_content sizes below decide its size.
		popupView = inflater.inflate(LayoutIds.highlight_colors, null);
		color1View = (ImageView) popupView.findViewById(ViewIds.hilight_color1);
		color2View = (ImageView) popupView.findViewById(ViewIds.hilight_color2);
		color3View = (ImageView) popupView.findViewById(ViewIds.hilight_color3);
		color4View = (ImageView) popupView.findViewById(ViewIds.hilight_color4);
		color5View = (ImageView) popupView.findViewById(ViewIds.hilight_color5);
		underlineView = (ImageView) popupView.findViewById(ViewIds.hilight_underline);
		noColorView = (ImageView) popupView.findViewById(ViewIds.hilight_nocolor);
		addNoteView = (ImageView) popupView.findViewById(ViewIds.hilight_addnote);

		popupView.setFocusable(true);

		// colour1 view
		color1View.setOnClickListener(new HighlightColor1Listener(this));

		// colour2 view
		color2View.setOnClickListener(new HighlightColor2Listener(this));
		// colour3 view
		color3View.setOnClickListener(new HighlightColor3Listener(this));
		// colour4 view
		color4View.setOnClickListener(new HighlightColor4Listener(this));
		// colour5 view
		color5View.setOnClickListener(new HighlightColor5Listener(this));
		// underline view
		underlineView.setOnClickListener(new UnderlineListener(this));
		// no highlight view
		noColorView.setOnClickListener(new RemoveHighlightListener(this));
		// add note view
		addNoteView.setOnClickListener(new AddNoteListener(this));
		// create popup
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches must be delivered for PopupTouchListener to see ACTION_OUTSIDE and close
		// the popup.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.update();

		FontApplier.applyFont(reader, popupView, "fonts/ClearSans-Regular.ttf");

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(Styles.note_popup_animation);
		// Touches outside the window close the popup; other touches go on to the swatch views.
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
	}

	/**
	 * Maps a stored colour string back to a swatch index by comparing it with the web view's
	 * colour fields in order. A string matching none of them falls back to 1. A null argument
	 * throws NullPointerException.
	 */
	private int colorIndexOf(String c) {
		int ret = 1;
		if (c.equals(reader.webReaderFragment.webView.purpleColor)) {
			ret = 1;
		} else if (c.equals(reader.webReaderFragment.webView.blueColor)) {
			ret = 2;
		} else if (c.equals(reader.webReaderFragment.webView.greenColor)) {
			ret = 3;
		} else if (c.equals(reader.webReaderFragment.webView.yellowColor)) {
			ret = 4;
		} else if (c.equals(reader.webReaderFragment.webView.redColor)) {
			ret = 5;
		} else if (c.equals(reader.webReaderFragment.webView.underlineStyle)) {
			ret = 6;
		}
		return ret;
	}

	/**
	 * Dismiss the popup window.
	 */
	public void dismiss() {
		// Does nothing when the window is not showing, so the touch interceptor and listeners can
		// call it repeatedly.
		if (popupWindow != null) {
			if (popupWindow.isShowing())
				popupWindow.dismiss();
		}
	}

	/**
	 * A null id opens the picker for a new selection, preselecting the web view's current
	 * colorIndex. Otherwise the id becomes the web view's selectedId and the swatch follows that
	 * highlight's stored colour.
	 */
	public void show(String elementId) {
		if (elementId == null) {
			// no existing highlight: preselect the current colour
			selectColor(reader.webReaderFragment.webView.colorIndex);
			// Pinned to the top edge at x 0, 100 pixels down.
			popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 100);
		} else {
			highlightId = elementId;
			// Listeners read selectedId, not highlightId, so this assignment is what aims their
			// scripts at this highlight.
			reader.webReaderFragment.webView.selectedId = highlightId;
			// parseId turns an id such as "dt7" into 7 for the lookup; the swatch colour is then
			// read from the record's bookmark field.
			highlight = reader.bookManager.getReadingProgress(parseId(highlightId));
			selectColor(colorIndexOf(highlight.getBookmark()));
			popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 100);
		}
	}
}
