/*
 * Supplies rows to a list of a book's highlights, held as ReadingProgress objects in a raw list
 * that a NoteLoaderThread fills. The constructor starts a loader. refreshHighlights,
 * refreshHighlightsSorted and reloadHighlights take the loader's all, color or text notes list,
 * update the footer's edit button and redraw. Each row shows the highlighted text, a date, a
 * chapter line and, for some entries, a color swatch. The color buttons, filterByColor and delete
 * each replace the loader, so later refresh calls read from the newest one, while the footer's
 * editMode flag and each entry's synced flag drive checkbox visibility and ticks.
 */
package com.zendanor.client.android.bookstore.reader.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.AdapterRefreshHandler;
import com.zendanor.client.android.bookstore.reader.activity.HighlightFooterHolder;
import com.zendanor.client.android.bookstore.reader.activity.HighlightsFragment;
import com.zendanor.client.android.bookstore.reader.activity.NoteActionListener;
import com.zendanor.client.android.bookstore.reader.activity.NoteLoaderThread;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.epub.model.Book;
import com.zendanor.util.logging.AppLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The Class HighlightAdapter.
 * 
 * 
 */
public class HighlightAdapter extends BaseAdapter implements TextWatcher,
		OnClickListener {

	/** The context. */
	private final Context context;

	/** The highlights. */
	public List highlights;

	/** The fade animation. */
	private AlphaAnimation fadeAnimation;

	/** The holder. */
	private HighlightViewHolder holder;

	/** The book reader. */
	public EpubBookManager bookReader;

	/** The annotation manager. */
	public Book annotationManager;

	/** The observer. */
	private AdapterRefreshHandler observer;

	/** The reader ui. */
	HighlightFooterHolder readerUi;

	/** The selected holder. */
	HighlightViewHolder selectedHolder;

	/** The loader. */
	private NoteLoaderThread loader;

	/**
	 * Identifies the book to every NoteLoaderThread this adapter creates.
	 */
	String bookId;	
	
	public HighlightAdapter(Context context, String bookId) {
		this.context = context;
		this.bookId = bookId;
		// Taken from HighlightsFragment; updateDeleteState, getView and onClick all dereference
		// it.
		readerUi = HighlightsFragment.getContentHolder();
		// Always true in a constructor, so both fields come from the EpubBookManager singleton;
		// annotationManager's table of contents is looked up in getView.
		if (bookReader == null) {
			bookReader = EpubBookManager.getInstance();
			annotationManager = bookReader.getBookPackage();
		}
		// Must exist before startLoader, which hands it to the loader.
		observer = new AdapterRefreshHandler(this, context);
		startLoader();
	}

	/** Maps a highlight color to its index; a missing color counts as the first one. */
	private int colorToIndex(String color) {
		// Matching ignores case, so "#78B4F3" also gives 2. Both null and the first color give 1,
		// and any unlisted string gives 0, which getView treats as no swatch.
		if (color == null || color.equalsIgnoreCase("#dfbdf9")) {
			return 1;
		} else if (color.equalsIgnoreCase("#78b4f3")) {
			return 2;
		} else if (color.equalsIgnoreCase("#91ec88")) {
			return 3;
		} else if (color.equalsIgnoreCase("#ffff55")) {
			return 4;
		} else if (color.equalsIgnoreCase("#ff5b3b")) {
			return 5;
		} else if (color.equalsIgnoreCase("underline")) {
			return 6;
		}
		return 0;
	}

	/** The format the time stamp into date. */
	private String formatDate(String input) {

		// Example: "0" is parsed as milliseconds and formatted as month-day-year in the device's
		// default time zone. Input that is null or not a number prints a stack trace, and the
		// current date is formatted instead.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
		Long timestamp = null;
		try {
			timestamp = Long.parseLong(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Date date = null;
		if (timestamp != null) {
			date = new Date(timestamp);
		} else {
			date = new Date();
		}
		return formatter.format(date);
	}

	/* Start the loader thread */
	/** The startLoader. */
	private void startLoader() {
		// The constant 0 and the book id go to NoteLoaderThread, and start begins the load.
		loader = new NoteLoaderThread(context, observer,
				0, bookId);
		loader.start();
	}

	/**
	 * update delete State.
	 */
	private void updateDeleteState() {
		// Edit is enabled only when there is at least one highlight; a null list counts as none.
		if (highlights != null && highlights.size() > 0) {
			readerUi.editButton.setEnabled(true);
		} else {
			readerUi.editButton.setEnabled(false);
		}
	}

	/**
	 * Refresh highlights.
	 */
	public void refreshHighlights() {
		// Reads from the loader assigned last, which may be one that a color button or delete
		// created.
		highlights = loader.getAllNotes();
		AppLog.log(getClass(), "refreshHighlightList::"
				+ (highlights != null ? highlights.size() : "is Null"));

		updateDeleteState();
		notifyDataSetChanged();
	}

	/**
	 * Filter by color.
	 * 
	 */
	public void filterByColor(String color) {
		// A non-null color swaps in a loader built from the constant 9 and starts an async search
		// with 1 and the color. The redraw that follows still shows the old list until a refresh
		// reads the new loader. A null color only redraws.
		if (color != null) {
			loader = new NoteLoaderThread(context, observer,
					9, bookId);
			loader.searchAsync(1, color);
			notifyDataSetChanged();
		} else {
			notifyDataSetChanged();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */

	public void afterTextChanged(Editable textChanged) {
	}

	/**
	 * Refresh highlights sorted.
	 */
	public void refreshHighlightsSorted() {

		// Takes the loader's color notes instead of all notes; otherwise the same as
		// refreshHighlights.
		highlights = loader.getColorNotes();
		AppLog.log(getClass(), "refreshHighlightList::"
				+ (highlights != null ? highlights.size() : "is Null"));

		updateDeleteState();
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int,
	 * int, int)
	 */

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/* Refresh the Highlight/Bookmarks in the view */

	/**
	 * Refresh Text notes.
	 * 
	 * 
	 */
	public void reloadHighlights() {
		// Takes the loader's text notes; otherwise the same as refreshHighlights.
		highlights = loader.getTextNotes();
		AppLog.log(getClass(), "refreshHighlightList::"
				+ (highlights != null ? highlights.size() : "is Null"));
		updateDeleteState();
		notifyDataSetChanged();
	}

	/**
	 * Registers this adapter with the content holder.
	 * 
	 */
	public void register() {
		// Needed before the color, edit, cancel and delete buttons on the content holder can reach
		// onClick.
		HighlightsFragment.getContentHolder().setButtonListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */

	public int getCount() {
		// A null or empty list gives zero rows.
		return (highlights != null && highlights.size() > 0) ? highlights
				.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */

	public Object getItem(int i) {
		// Returns null only for a null list; an index out of range still throws.
		return highlights != null ? (ReadingProgress) highlights.get(i) : null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */

	public long getItemId(int i) {
		return i;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// Only new rows get their views looked up and their font and fade set; recycled rows reuse
		// the holder kept in their tag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(LayoutIds.tab_hiliterow, parent, false);

			Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Medium.ttf");

			// Fades from 30% to full opacity over 1300 ms and holds the final alpha.
			fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
			fadeAnimation.setDuration(1300);
			fadeAnimation.setFillAfter(true);

			holder = new HighlightViewHolder();
			holder.title = (TextView) row
					.findViewById(ViewIds.H_title);
			holder.title.setAnimation(fadeAnimation);
			holder.title.setTypeface(typeFace);

			holder.date = (TextView) row.findViewById(ViewIds.H_creationdate);
			holder.date.setAnimation(fadeAnimation);
			holder.date.setTypeface(typeFace);

			holder.image = (ImageView) row.findViewById(ViewIds.hlist_image);
			holder.image.setAnimation(fadeAnimation);

			holder.chapter = (TextView) row.findViewById(ViewIds.H_chapter);
			holder.chapter.setAnimation(fadeAnimation);

			holder.position = position;
			holder.checkbox = (CheckBox) row
					.findViewById(ViewIds.H_delete);

			row.setTag(holder);
			holder.checkbox.setTag(holder);
		} else {
			holder = (HighlightViewHolder) row.getTag();
		}
		readerUi.setHighlightVisible(false);
		// Checkboxes appear only in edit mode, unless the selected-position check below forces one
		// visible.
		if (readerUi.editMode) {
			holder.checkbox.setVisibility(View.VISIBLE);
		} else {
			holder.checkbox.setVisibility(View.INVISIBLE);
		}
		final ReadingProgress highlight_item = (ReadingProgress) highlights
				.get(position);
		// The synced flag serves as the tick and picks the selected or deselected drawable.
		if (highlight_item.isSynced()) {
			holder.checkbox.setButtonDrawable(DrawableIds.bookselect);
		} else {
			holder.checkbox.setButtonDrawable(DrawableIds.bookdeselect);
		}
		// Rebound each time so that the checkbox toggles the entry this row now shows.
		holder.checkbox.setOnClickListener(new HighlightClickListener(this,
				highlight_item));
		// The swatch is set only when the start page is 1 and the color maps to 1 through 6.
		// Otherwise the image has no swatch, as when the row was inflated.
		holder.image.setBackgroundResource(0);
		// Example: start page 1 with bookmark "#91EC88" maps to 3 and gets the green drawable.
		// Start page 2 keeps the cleared background, whatever the color.
		if (highlight_item.getStartPage() == 1) {
			switch (colorToIndex(highlight_item.getBookmark())) {
			case 1:
				holder.image.setBackgroundResource(DrawableIds.tab_highlight_violet);
				break;
			case 2:
				holder.image.setBackgroundResource(DrawableIds.tab_highlight_blue);
				break;
			case 3:
				holder.image.setBackgroundResource(DrawableIds.tab_highlight_green);
				break;
			case 4:
				holder.image.setBackgroundResource(DrawableIds.tab_highlight_yellow);
				break;
			case 5:
				holder.image.setBackgroundResource(DrawableIds.tab_highlight_red);
				break;
			case 6:
				holder.image.setBackgroundResource(DrawableIds.underline);
				break;
			}
		}
		String path = highlight_item.getTitle();
		int index = annotationManager.getToc().indexOf(path);
		bookReader.getTocEntry(index);

		// The title line shows the highlighted text, and the chapter line shows the note text; the
		// date comes from the quote field, read as milliseconds.
		holder.title.setText(highlight_item.getHighlight());

		holder.date.setText(this.formatDate(highlight_item.getQuote()));
		holder.chapter.setText(highlight_item.getNoteText());

		// Set on every bind, not only at inflation, so it always names the position this row now
		// shows.
		holder.position = position;
		// When a selected holder exists and this row shows its position, the checkbox is forced
		// visible even outside edit mode. selectedHolder then moves to this holder, since
		// recycling may have given that position to a different one.
		if (selectedHolder != null && holder.position == selectedHolder.position) {
			holder.checkbox.setVisibility(View.VISIBLE);
			selectedHolder = holder;
		}
		return row;
	}

	/* Start Button Listener for Highlights page - Start */

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

	public void onClick(View view) {

		int v_id = view.getId();

		// Each color button swaps in a loader built from the constant 2 and hands it the String
		// tag stored on the button under that color's NoteActionListener key; a tag that is not a
		// String throws ClassCastException.
		if (ViewIds.hilight_color1 == v_id) {

			loader = new NoteLoaderThread(context, observer,
					2, bookId);
			loader.setColorFilter((String) view
					.getTag(NoteActionListener.hilightColor1));
		} else if (ViewIds.hilight_color2 == v_id) {
			loader = new NoteLoaderThread(context, observer,
					2, bookId);
			loader.setColorFilter((String) view
					.getTag(NoteActionListener.hilightColor2));
		} else if (ViewIds.hilight_color3 == v_id) {
			loader = new NoteLoaderThread(context, observer,
					2, bookId);
			loader.setColorFilter((String) view
					.getTag(NoteActionListener.hilightColor3));
		} else if (ViewIds.hilight_color4 == v_id) {
			loader = new NoteLoaderThread(context, observer,
					2, bookId);
			loader.setColorFilter((String) view
					.getTag(NoteActionListener.hilightColor4));
		} else if (ViewIds.hilight_color5 == v_id) {
			loader = new NoteLoaderThread(context, observer,
					2, bookId);
			loader.setColorFilter((String) view
					.getTag(NoteActionListener.hilightColor5));
		} else if (ViewIds.hilight_underline == v_id) {
			loader = new NoteLoaderThread(context, observer,
					2, bookId);
			loader.setColorFilter((String) view
					.getTag(NoteActionListener.hilightUnderline));
		} else if (ViewIds.hilight_color_all == v_id) {
			loader = new NoteLoaderThread(context, observer,
					2, bookId);
			loader.setColorFilter((String) view
					.getTag(NoteActionListener.hilightColorAll));
		}

		else if (v_id == ViewIds.editbutton
				|| v_id == ViewIds.cancelbutton) {

			// Leaving edit mode restores the edit button and clears every highlight's synced flag
			// so that no tick carries over. Entering edit mode shows delete and cancel and leaves
			// the flags alone.
			if (readerUi.editMode == true) {
				readerUi.editButton.setVisibility(View.VISIBLE);
				readerUi.deleteButton.setVisibility(View.INVISIBLE);
				readerUi.cancelButton.setVisibility(View.INVISIBLE);
				readerUi.editMode = false;
				for (int i = 0; i < highlights.size(); i++) {
					ReadingProgress highlight_item = (ReadingProgress) highlights
							.get(i);
					highlight_item.setSynced(false);
				}
				notifyDataSetChanged();
			} else {
				readerUi.editButton.setVisibility(View.INVISIBLE);
				readerUi.deleteButton.setVisibility(View.VISIBLE);
				readerUi.cancelButton.setVisibility(View.VISIBLE);
				readerUi.editMode = true;

				notifyDataSetChanged();

			}

		} else if (ViewIds.deletebutton == v_id) {
			// Swaps in a loader built from the constant 3, then hands it the whole list with the
			// constant 1; which highlights get removed is decided by NoteLoaderThread.
			loader = new NoteLoaderThread(context, observer,
					3, bookId);
			loader.deleteSelected(highlights,
					1);
		}

		/* Start Button Listener for Highlights page -End */
	}

	/**
	 * Empty, like the other two TextWatcher callbacks, so text changes in a watched field have no
	 * effect here.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
