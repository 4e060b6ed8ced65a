/*
 * Supplies rows to a ListView of a book's bookmark entries, held as ReadingProgress objects in a
 * raw list that a NoteLoaderThread fills. The constructor starts that loader, and the list stays
 * null until refreshBookmarks or reloadBookmarks assigns a result from the current loader, then
 * updates the footer's edit button and redraws. Each row shows a title, taken from the entry or
 * from the book's table of contents, and a date parsed from the entry. The footer's editMode flag
 * and each entry's synced flag are shared with the click listeners: editMode shows the checkboxes,
 * and synced marks an entry as ticked.
 */
package com.zendanor.client.android.bookstore.reader.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.AdapterRefreshHandler;
import com.zendanor.client.android.bookstore.reader.activity.BookmarkFragment;
import com.zendanor.client.android.bookstore.reader.activity.HighlightFooterHolder;
import com.zendanor.client.android.bookstore.reader.activity.NoteLoaderThread;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.epub.model.Book;
import com.zendanor.epub.model.TocEntry;
import com.zendanor.util.logging.AppLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The Class BookmarkAdapter.
 * 
 * 
 */
public class BookmarkAdapter extends BaseAdapter implements OnClickListener {

	/** context. */
	private final Context context;

	/** The fade animation. */
	private AlphaAnimation fadeAnimation;

	/** The holder. */
	private BookmarkViewHolder holder;

	/** The bookmarks. */
	public List bookmarks;

	/** The book reader. */
	public EpubBookManager bookReader;

	/** The annotation manager. */
	public Book annotationManager;

	/** The reader ui. */
	HighlightFooterHolder readerUi;

	/** The observer. */
	private AdapterRefreshHandler observer;

	/** The loader. */
	private NoteLoaderThread loader;

	/** The selected holder. */
	BookmarkViewHolder selectedHolder;

	/** The list view. */
	private ListView listView;
	
	/**
	 * Identifies the book to every NoteLoaderThread this adapter creates.
	 */
	String bookId;

	/**
	 * Gets the selected holder.
	 * 
	 * @return the selected holder
	 */
	public Object getSelectedHolder() {
		return selectedHolder;
	}

	/**
	 * Sets the list view.
	 * 
	 * @param listView
	 *            the new list view
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Sets the selected holder.
	 * 
	 * @param selectedViewHolder
	 *            the new selected holder
	 */
	public void setSelectedHolder(Object selectedViewHolder) {

		// Casts, so any object that is not a BookmarkViewHolder throws ClassCastException; null is
		// stored as is.
		selectedHolder = (BookmarkViewHolder) selectedViewHolder;

	}

	/**
	 * Instantiates a new bookmarks adapter.
	 * 
	 * @param context
	 *            the context
	 */
	public BookmarkAdapter(Context context, String bookId) {
		this.context = context;
		// Built before startLoader runs, because the loader is handed this handler.
		observer = new AdapterRefreshHandler(this, context);
		this.bookId = bookId;
		
		// Taken from BookmarkFragment; updateDeleteState, getView and onClick all dereference
		// readerUi, so it must be set up before any of them runs.
		readerUi = BookmarkFragment.getFooterHolder();

		// Fields are still null at this point in a constructor, so this branch always runs and
		// both values come from the EpubBookManager singleton.
		if (bookReader == null) {
			bookReader = EpubBookManager.getInstance();
			annotationManager = bookReader.getBookPackage();
		}
		startLoader();
	}

	/** The format the time stamp into date. */
	private String formatTimestamp(String input) {

		// Example: input "1000" is parsed as milliseconds since the epoch and formatted as
		// yyyy-MM-dd HH:mm:ss in the device's default time zone. Input that is null or not a
		// number fails to parse, prints a stack trace and formats the current time instead.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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

	/** The start loader. */
	private void startLoader() {
		// Which entries get loaded is left to NoteLoaderThread, given the constant 5 and the book
		// id; start runs the load on the new thread.
		loader = new NoteLoaderThread(context, observer,
				5, bookId);
		loader.start();
	}

	/**
	 * Update delete state.
	 */
	private void updateDeleteState() {
		// The edit button is enabled only when at least one entry is loaded; a null list counts as
		// empty.
		if (bookmarks != null && bookmarks.size() > 0) {
			readerUi.editButton.setEnabled(true);
		} else {
			readerUi.editButton.setEnabled(false);
		}
	}

	/**
	 * Registers this adapter with the footer holder.
	 * 
	 */
	public void register() {
		// Needed before the footer's edit, cancel and delete buttons can reach onClick.
		BookmarkFragment.getFooterHolder().setButtonListener(this);

	}

	/* Refresh the TextNotes/Bookmarks in the view */

	/**
	 * Refresh bookmarks.
	 */
	public void refreshBookmarks() {

		// Logs the size of the list about to be replaced, before the reload.
		AppLog.log(getClass(), "refreshBookmarkList::"
				+ (bookmarks != null ? bookmarks.size() : "is null"));
		// Reads from whichever loader was assigned last, which may be the one onClick created for
		// a delete.
		bookmarks = loader.getAllNotes();
		updateDeleteState();
		notifyDataSetChanged();
	}

	public void reloadBookmarks() {
		// Same as refreshBookmarks, but takes the loader's text notes instead of all notes.
		bookmarks = loader.getTextNotes();
		updateDeleteState();
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */

	public int getCount() {
		// A null list reports zero rows, so the list shows nothing before the first refresh.
		int rst = 0;
		{
			if (bookmarks != null) {
				rst = bookmarks.size();
			}
		}
		return rst;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */

	public Object getItem(int i) {

		// Logs true when the stored entry is null.
		final ReadingProgress item = (ReadingProgress) bookmarks.get(i);
		AppLog.log(getClass(), "The item is " + (item == null));
		return item;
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

		// Only a freshly inflated row gets its views looked up and its font and fade set; recycled
		// rows reuse the holder kept in their tag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(LayoutIds.tab_bookmarkrow, parent, false);

			Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Medium.ttf");

			// Fades from 30% to full opacity over 1300 ms and keeps the final alpha afterwards.
			fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
			fadeAnimation.setDuration(1300);
			fadeAnimation.setFillAfter(true);

			holder = new BookmarkViewHolder();

			holder.title = (TextView) row
					.findViewById(ViewIds.B_title);
			holder.title.setAnimation(fadeAnimation);
			holder.title.setTypeface(typeFace);

			holder.date = (TextView) row.findViewById(ViewIds.B_creationdate);
			holder.date.setAnimation(fadeAnimation);

			holder.position = position;
			holder.checkbox = (CheckBox) row
					.findViewById(ViewIds.B_delete);

			row.setTag(holder);
			holder.checkbox.setTag(holder);
		} else {
			holder = (BookmarkViewHolder) row.getTag();
		}
		readerUi.setHighlightVisible(true);
		// Checkboxes follow the footer's edit mode; INVISIBLE keeps their space, so the rows do
		// not shift.
		if (readerUi.editMode) {
			holder.checkbox.setVisibility(View.VISIBLE);
		} else {
			holder.checkbox.setVisibility(View.INVISIBLE);
		}
		ReadingProgress bookmark_item = (ReadingProgress) bookmarks
				.get(position);
		// The synced flag serves as the tick state and picks the selected or deselected drawable.
		if (bookmark_item.isSynced()) {
			holder.checkbox.setButtonDrawable(DrawableIds.bookselect);
		} else {
			holder.checkbox.setButtonDrawable(DrawableIds.bookdeselect);
		}
		// A new listener is set on each bind so that the checkbox toggles the entry now shown, not
		// the one the recycled row first held.
		holder.checkbox.setOnClickListener(new BookmarkClickListener(this,
				bookmark_item));

		String path = bookmark_item.getTitle();
		TocEntry tocItem = bookReader.getTocEntryByItemId(path);

		// Once the book manager is initialized, the note text is shown. Before that, the
		// table-of-contents title for the entry's path is used, with the note text as the fallback
		// when no entry matches.
		if (bookReader.isInitialized()) {
			holder.title.setText(bookmark_item.getNoteText());
		} else {
			if (tocItem == null) {
				System.out
						.println("BookmarksAdapter.getView() bookmark_item.getSelectionDisplayTitle()==>"
								+ bookmark_item.getNoteText());
				holder.title.setText(bookmark_item.getNoteText());
			} else {
				System.out.println("BookmarksAdapter.getView() tocItem.getTitle()==>"
						+ tocItem.getTitle());
				holder.title.setText(tocItem.getTitle());
			}
		}

		// The entry's quote field is read as a millisecond timestamp for the date column.
		holder.date.setText(this.formatTimestamp(bookmark_item.getQuote()));
		return row;
	}

	/* Start Button Listener for bookmarks page - Start */

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

	public void onClick(View view) {

		int v_id = view.getId();
		if (v_id == ViewIds.editbutton
				|| v_id == ViewIds.cancelbutton) 
		{
			// Leaving edit mode hides delete and cancel, shows edit again and clears every entry's
			// synced flag so that no tick carries over. Entering edit mode does the reverse and
			// leaves the flags alone.
			if (readerUi.editMode == true) {
				readerUi.editButton.setVisibility(View.VISIBLE);
				readerUi.deleteButton.setVisibility(View.INVISIBLE);
				readerUi.cancelButton.setVisibility(View.INVISIBLE);
				readerUi.editMode = false;
				for (int i = 0; i < bookmarks.size(); i++) {
					ReadingProgress bookmark_item = (ReadingProgress) bookmarks.get(i);
					bookmark_item.setSynced(false);
				}
				notifyDataSetChanged();
			} 
			else {
				readerUi.editButton.setVisibility(View.INVISIBLE);
				readerUi.deleteButton.setVisibility(View.VISIBLE);
				readerUi.cancelButton.setVisibility(View.VISIBLE);
				readerUi.editMode = true;
				notifyDataSetChanged();
			}
		} else if (v_id == ViewIds.deletebutton) {

			// Swaps in a loader built from the constant 13, then hands it the whole list with the
			// constant 3; which entries get removed is decided by NoteLoaderThread.
			loader = new NoteLoaderThread(context, observer,
					13, bookId);
			loader.deleteSelected(bookmarks,
					3);
		}

		/* Start Button Listener for bookmarks page -End */
	}
}
