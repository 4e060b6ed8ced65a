/*
 * Provides a bottom-docked seek bar for jumping around the book, in two modes chosen by
 * usePageCount. Until page counting finishes, the bar moves over spine items and the label shows a
 * percentage. After onCountFinished, the bar spans every counted page and the label shows "N of
 * total". Page totals come from the inherited handler. Releasing the bar calls goToPage, which
 * switches the reader's current chapter and asks the web fragment for a page offset.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.ColorResIds;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.Styles;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.epub.model.TocEntry;
import com.zendanor.util.FontApplier;
import com.zendanor.util.logging.AppLog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HorizontalGoToDialog extends PageCountDialog {
	public SeekBar pageSeekBar;
	private TextView pageNumberView;
	private TextView chapterNameView;
	private EpubBookManager bookModel;
	private BookstoreRepository bookDetails;
	private List chapterList;
	private RelativeLayout bottomLayout;
	private View separatorView;
	/**
	 * False means bar positions are spine indexes; true means they are page positions across the
	 * whole book.
	 */
	private boolean usePageCount = false;
	/**
	 * Page within its chapter, found by the last updatePageLabel; onStopTrackingTouch reads it in
	 * page mode.
	 */
	int pageOffset = 0;
	/**
	 * Chapter found by the last chapterStartFor call that matched a position.
	 */
	int chapterIndex = 0;
	EPUPReader reader;

	public HorizontalGoToDialog(EPUPReader activity) {
		super(activity, Styles.reader_goto_dialog);
		reader = activity;
		// Runs from the constructor, so views are bound and the bar filled before the dialog is
		// first shown.
		setupDialog();
	}

	/**
	 * Chapter-mode label. It names the spine item at the bar position and shows pageSeekBar's
	 * progress as a share of the bar's max; progress 3 with max 12 gives 25%. Both texts stay as
	 * they were when the item has no TOC entry or label.
	 */
	private void updateChapterLabel(final SeekBar seekBar) {
		SpineItem item = (SpineItem) chapterList.get(seekBar.getProgress());
		TocEntry entry1 = reader.bookManager.getTocEntryForItem(item);
		if (entry1 != null && entry1.getLabel() != null) {
			chapterNameView.setText(entry1.getLabel());
			pageNumberView
					.setText((int) ((float) pageSeekBar.getProgress() / (float) seekBar
							.getMax() * 100) + "%");
		}
	}

	/**
	 * Page-mode label. It finds the chapter holding the bar position, stores the distance into it
	 * in pageOffset and shows the position over the handler's page count. With counts 10 and 12
	 * and progress 14, chapterStart is 10 and pageOffset 4. chapterStartFor never returns more
	 * than the position, so the shown number equals the progress.
	 */
	void updatePageLabel(final SeekBar seekBar) {
		int chapterStart = chapterStartFor(seekBar.getProgress());
		pageOffset = Math.abs(seekBar.getProgress() - chapterStart);
		pageNumberView
				.setText((chapterStart + pageOffset) + " of " + handler.getPageCount());
		// Relies on the chapterIndex that chapterStartFor just set, so that call must come first.
		TocEntry entry = reader.bookManager.getTocEntryForItem((SpineItem) chapterList
				.get(chapterIndex));
		if (entry != null)
			chapterNameView.setText(entry.getLabel());
		else
			chapterNameView.setText("");
	}

	/**
	 * Walks the page counts in insertion order and returns the number of pages before the chapter
	 * containing the position. It also sets chapterIndex. Positions count from 0, so a position
	 * equal to a running total is the next chapter's first page: with counts 10 and 12, position 9
	 * is chapter 0 and position 10 starts at 10. With no match, chapterIndex is left unchanged.
	 */
	private int chapterStartFor(int position) {
		LinkedHashMap<String, Integer> pageCountMap = handler.getPageCounts();
		Set<Map.Entry<String, Integer>> counts = pageCountMap.entrySet();
		Log.d("HorizontalGoToDialog", "Entry set size is " + pageCountMap.size());
		int offset = 0;
		int sum = 0;
		int index = 0;
		for (Map.Entry<String, Integer> pageCount : counts) {
			sum += pageCount.getValue();
			if ((position < sum)) {
				chapterIndex = index;
				break;
			}
			index++;
			// offset trails sum by one chapter, which is why a match returns the pages before the
			// matching chapter.
			offset = sum;
		}
		return offset;
	}

	/**
	 * private methods
	 */

	private void setupDialog() {
		setContentView(LayoutIds.epub_horizontal_goto);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawable(
				reader.getResources().getDrawable(
						DrawableIds.actionbar_bg));

		// Not touch-modal and undimmed, so the reader behind stays visible and can receive touches
		// outside the docked bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Back presses and outside touches route to this class's onCancel, which dismisses.
		setOnCancelListener(this);
		setCanceledOnTouchOutside(true);
		bookDetails = BookStoreSyncManager.getInstance(reader);
		// bookModel is still null on first setup, so the singleton is fetched. chapterList is read
		// once here and later used for bar maximums and spine lookups.
		if (bookModel == null)
			bookModel = EpubBookManager.getInstance();
		chapterList = bookModel.getChapterItems();

		// bindViews must come before updateDialog, which writes to the seek bar and labels.
		bindViews();
		updateDialog();
	}

	/**
	 * Looks the views up again on each call, since onShow calls it too, and re-registers this
	 * dialog as the bar's listener.
	 */
	private void bindViews() {
		pageNumberView = (TextView) findViewById(ViewIds.pageNumber);
		chapterNameView = (TextView) findViewById(ViewIds.chapterName);
		bottomLayout = (RelativeLayout) findViewById(ViewIds.goto_bottom_layout);
		separatorView = findViewById(ViewIds.seperator);
		FontApplier.applyFont(reader,
				getWindow().getDecorView(), "fonts/ClearSans-Regular.ttf");
		pageSeekBar = (SeekBar) findViewById(ViewIds.goto_seekbar);
		pageSeekBar.setOnSeekBarChangeListener(this);

	}

	/**
	 * Chapter-mode fill. The bar spans spine indexes 0 to size-1 and sits on the current chapter,
	 * so chapter 5 of 11 items shows 50%. Labels change only when the chapter has a TOC label.
	 */
	public void refreshProgress() {
		int size = chapterList.size();
		pageSeekBar.setMax(size - 1);
		pageSeekBar.setProgress(reader.
				currentChapter.getIndex());
		pageSeekBar.setSecondaryProgress(size - 1);
		TocEntry entry = reader.bookManager
				.getTocEntryForItem(reader.currentChapter);
		if (entry != null && entry.getLabel() != null) {
			chapterNameView.setText(entry.getLabel());
			pageNumberView.setText((int) ((float) pageSeekBar.getProgress()
					/ (float) (size - 1) * 100) + "%");
		}

	}

	/**
	 * Themes 0, 1 and 2 select the white, sepia and black backgrounds with matching separator
	 * colours; any other value keeps the current look.
	 */
	public void setTheme(int theme) {
		switch (theme) {
		case 0:
			bottomLayout.setBackground(reader.getResources()
					.getDrawable(DrawableIds.epubhorizontaldialogwhite_bg));
			separatorView.setBackgroundColor(reader.getResources().getColor(
					android.R.color.darker_gray));
			break;
		case 1:
			bottomLayout.setBackground(reader.getResources()
					.getDrawable(DrawableIds.epubhorizontaldialogsepia_bg));
			separatorView
					.setBackgroundColor(reader.getResources()
							.getColor(ColorResIds.epubhorizontalpagedialog_seperator));
			break;
		case 2:
			bottomLayout.setBackground(reader.getResources()
					.getDrawable(DrawableIds.epubhorizontaldialogblack_bg));
			separatorView.setBackgroundColor(reader.getResources().getColor(
					android.R.color.white));
			break;
		default:
			break;
		}
	}

	/**
	 * itemPosition is a spine index. The reader's chapter is set first because the fragment call
	 * receives only the page offset.
	 */
	public void goToPage(int itemPosition, int pageOffset) {
		Log.d("HorizontalGoToDialog", "findChapterAndPage:: " + itemPosition
				+ " :: " + pageOffset);
		reader.currentChapter = bookModel
				.getSpineItemAt(itemPosition);
		reader.webReaderFragment.goToPage(pageOffset);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (AppLog.isEnabled())
			AppLog.log(getClass(), "Inside GoToDialog onCancel");
		dismiss();
	}

	/**
	 * Also fires for setProgress calls, since fromUser is not checked. In page mode the label work
	 * is posted to the UI thread through SeekBarThread; in chapter mode it runs directly.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (usePageCount) {
			Runnable seekBarUpdateRunnable = new SeekBarThread(this, seekBar);
			reader.runOnUiThread(seekBarUpdateRunnable);
		} else {
			updateChapterLabel(seekBar);
		}
	}

	/**
	 * Rebinds views, applies the saved reading theme, then refreshes the bar for the current
	 * chapter on each showing.
	 */
	@Override
	public void onShow(DialogInterface dialog) {
		bindViews();
		setTheme(bookModel.getThemeFromPrefs(reader));
		updateDialog();

	}

	/**
	 * In page mode the chapter name is blanked while the user drags.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (usePageCount && chapterNameView != null)
			chapterNameView.setText("");
	}

	/**
	 * Page mode jumps to the chapterIndex and pageOffset from the last label update; chapter mode
	 * jumps to offset 0 of the chosen spine item.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (usePageCount) {
			goToPage(chapterIndex, pageOffset);
		} else {
			goToPage(seekBar.getProgress(), 0);
		}
	}

	@Override
	public void setOnShowListener(DialogInterface.OnShowListener listener) {
		super.setOnShowListener(listener);
	}

	/**
	 * The secondary progress marks the index of the last counted spine item, so in chapter mode it
	 * shows how far counting has reached.
	 */
	@Override
	public void onPageCounted(int pageCount, SpineItem item) {
		pageSeekBar.setSecondaryProgress(item.getIndex());
	}

	/**
	 * Page mode does nothing until the handler reports pages, then spans 0 to pageCount-1 and
	 * moves to the current position. Chapter mode falls back to refreshProgress.
	 */
	@Override
	public void updateDialog() {
		if (usePageCount) {
			int pageCount = handler.getPageCount();
			if (pageCount == 0)
				return;
			int position = computeCurrentPosition();
			pageSeekBar.setMax(pageCount - 1);
			pageSeekBar.setProgress(position);
			pageSeekBar.setSecondaryProgress(chapterList.size() - 1);
			TocEntry entry = reader.bookManager
					.getTocEntryForItem(reader.currentChapter);
			pageNumberView.setText(position + " of " + pageCount);
			if (entry != null)
				chapterNameView.setText(entry.getLabel());
		} else {
			refreshProgress();
		}
	}

	/**
	 * A new count switches the dialog back to chapter mode and redraws it from spine indexes.
	 */
	@Override
	public void onCountStarted(int chapterCount) {
		usePageCount = false;
		updateDialog();
	}

	/**
	 * Sums the page counts of chapters before the current one in map order, then adds the
	 * highlight index as the page inside it. Counts 10 and 12, with the current chapter second and
	 * index 3, give 13. An index of -1 resets the result to 0. If the chapter id is not a key,
	 * every count is summed.
	 */
	public int computeCurrentPosition() {
		LinkedHashMap<String, Integer> pageCountMap = handler.getPageCounts();
		int pageCount = 0;
		int position = reader.bookManager.getHighlightIndex();
		for (Map.Entry<String, Integer> entry : pageCountMap.entrySet()) {
			if (entry.getKey().equals(reader.currentChapter.getId()))
				break;
			pageCount += entry.getValue();
		}
		if (position != -1)
			pageCount += position;
		else
			pageCount = 0;
		return pageCount;
	}

	/**
	 * Switches to page mode and fills the secondary bar to the chapter count; the full redraw is
	 * posted to the UI thread through GoToDialogUpdateRunnable.
	 */
	@Override
	public void onCountFinished(int chapterCount) {
		usePageCount = true;
		int size = chapterList.size();
		pageSeekBar.setSecondaryProgress(size);
		reader.runOnUiThread(new GoToDialogUpdateRunnable(this));
	}
}
