/*
 * A chapter navigator for the EPUB reader, shown as a non-modal dialog pinned to the screen's left
 * edge with a vertical seek bar whose positions are chapter indices. The constructor runs setUp,
 * which sizes and styles the window, wires the seek bar to the dialog itself and calls refresh to
 * place the thumb at the reader's current page. When the user releases the thumb, goToChapter
 * makes the reader show that chapter, records the matching spine item as the reader's current
 * chapter and reloads the web fragment. The page-count callbacks do nothing here.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.Styles;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.reader.view.VerticalSeekBar;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.util.logging.AppLog;

public class GoToDialog extends PageCountDialog {
	EPUPReader reader;
	public VerticalSeekBar seekBar;
	/**
	 * Stays 0 when the theme has no action bar size, and the window then takes the full display
	 * height.
	 */
	private int actionBarHeight = 0;
	private BookstoreRepository store;
	private EpubBookManager bookData;
	private int chapterCount;

	public GoToDialog(EPUPReader reader) {
		super(reader, Styles.epub_reader_goto_dialog);
		this.reader = reader;
		setUp();
	}

	private void setUp() {
		store = BookStoreSyncManager.getInstance(reader);
		if (bookData == null) {
			bookData = EpubBookManager.getInstance();
		}
		TypedValue tv = new TypedValue();
		if (reader.getTheme().resolveAttribute(android.R.attr.actionBarSize,
				tv, true)) {
			// For example, 56dp at density 2 gives 112 px, so on a 1920 px display the window is
			// 1920 - 224 = 1696 px tall.
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					reader.getResources().getDisplayMetrics());
		}
		setContentView(LayoutIds.epub_goto_dialog);
		Window window = this.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, reader
				.getWindowManager().getDefaultDisplay().getHeight()
				- (actionBarHeight * 2));
		WindowManager.LayoutParams wmlp = window.getAttributes();
		wmlp.gravity = Gravity.LEFT;
		window.setAttributes(wmlp);
		// Touches outside the dialog's bounds go on to the reader window behind it instead of
		// being consumed by the dialog.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The dialog is its own cancel listener, so onCancel below runs when it is cancelled.
		setOnCancelListener(this);
		setCanceledOnTouchOutside(true);
		seekBar = (VerticalSeekBar) findViewById(ViewIds.epub_goto_seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		refresh();
	}

	public void refresh() {
		chapterCount = bookData.getLastChapterIndex();
		Log.d("Seekbar", "GOTODialog total chapter - " + chapterCount);
		int index = reader.getCurrentPage();
		Log.d("Seekbar", "GOTODialog index - " + index);
		// Progress values run from 0 to size-1 so that each one is a valid chapter index; for
		// example, 12 chapter items give a maximum of 11.
		seekBar.setMax(bookData.getChapterItems().size()-1);
		seekBar.setFocusable(true);
		seekBar.setProgressAndThumb(index);
		// The seek bar's currentProgress field is kept equal to the thumb position.
		seekBar.currentProgress = index;
		
	}

	/**
	 * Called with the seek bar's released value, so index is already within 0..max.
	 */
	void goToChapter(int index) {
		reader.showChapter(index);
		Log.d("Seekbar", "GOTODialog UpdateChanges Chapter Index- " + index);
		seekBar.setProgressAndThumb(index);
		seekBar.currentProgress = index;
		reader.setSeekbarChanged(true);
		Log.d("Seekbar", "GOTODialog Before Spine Item - ");
		// The spine item at the same index becomes the reader's current chapter before the web
		// fragment is told to reload at the end.
		reader.currentChapter = bookData.getSpineItemAt(index);
		Log.d("Seekbar", "GOTODialog After Spine Item - "+reader.currentChapter);
		Log.d("Seekbar", "GOTODialog After Spine Item IDREF - "+reader.currentChapter.getId());
		Log.d("Seekbar", "GOTODialog After Spine Item ID - "+reader.currentChapter.getProperties());
		Log.d("Seekbar", "GOTODialog After Spine Item INDEX - "+reader.currentChapter.getIndex());
		Log.d("Seekbar", "GOTODialog After Spine Item - LINEAR "+reader.currentChapter.getLinear());
		Log.d("Seekbar", "GOTODialog After Spine Item PROPERTIES - "+reader.currentChapter.getLabel());
		
		reader.webReaderFragment.reloadCurrentChapter();
	}
	
	
	@Override
	public void onCountStarted(int maxProgress) {

	}

	@Override
	public void onPageCounted(int progress, SpineItem spineItem) {

	}

	@Override
	public void onCountFinished(int highestCount) {

	}

	@Override
	public void updateDialog() {

	}

	/**
	 * Re-reads the reader's current page each time the window is attached, so the thumb matches
	 * the reader whenever the dialog appears.
	 */
	@Override
	public void onAttachedToWindow() {
		chapterCount = bookData.getLastChapterIndex();
		int index = reader.getCurrentPage();
		seekBar.setProgressAndThumb(index);
		
		super.onAttachedToWindow();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (AppLog.isLoggingEnabled()) {
			AppLog.log(getClass(), "Inside GoToDialog onCancel");
		}
		this.dismiss();
		reader.removeDialog(3);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onShow(DialogInterface dialog) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Navigation happens only when the thumb is released, because onProgressChanged is empty;
	 * dragging across several chapters therefore loads just the final one.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int x = seekBar.getProgress();
		Log.d("Seekbar", "GOTODialog Update value - "+x);
		goToChapter(x);
		
	}
}
