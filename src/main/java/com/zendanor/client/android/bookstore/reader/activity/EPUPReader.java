package com.zendanor.client.android.bookstore.reader.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.bookstore.ncx.Library;
import com.zendanor.bookstore.ncx.Node;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.TransitionResIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.advance.ContentLoadTask;
import com.zendanor.client.android.bookstore.reader.activity.advance.ContentsLoadedListener;
import com.zendanor.client.android.bookstore.reader.activity.advance.EnhancedReaderFragment;
import com.zendanor.client.android.bookstore.reader.activity.advance.ImageViewerFragment;
import com.zendanor.client.android.bookstore.reader.activity.advance.QuizFragment;
import com.zendanor.client.android.bookstore.reader.commons.view.web.TextSelectionCallback;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.epub.model.Book;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.epub.model.TocEntry;

import java.util.ArrayList;
import java.util.Date;

/**
 * The EPUB reader screen. It hosts EpubReaderFragment in webview_container and the enhanced
 * fragments (media browser, image pager, quiz) in enhui_container, owns the popups and the page
 * counter, and turns gestures and menu items into reader actions.
 */
public class EPUPReader extends ReaderBase implements View.OnTouchListener,
		ContentsLoadedListener {

	public EpubReaderFragment webReaderFragment;
	/**
	 * The text-selection menu is offered only while this is set: in the vertical layout at once,
	 * in the paged ones once the page script has toggled it with the page metrics.
	 */
	public boolean webActionMenuEnabled = false;
	/** Note popup (new notes, note text of a mark). */
	public HighlightPopupController highlightManager;
	/** Colour popup of a tapped highlight. */
	public HighlightPopup noteManager;
	public PageCountDialog popupDialog;
	public PageCountHandler javascriptBridge;
	public Dialog dialog;
	public TextSelectionCallback selectionCallback;
	public boolean mFragmentAttached = false;

	public Book bookInfo;
	public Node currentNavPoint;
	public SpineItem currentSpineItem;

	private GestureDetector readerGestures;
	private String pendingAnchor;
	private boolean reloadChapter = false;
	private boolean seekbarTracking = false;
	private String chapterId;
	private boolean actionBarLocked = false;
	private boolean navigationRequested = false;
	private boolean tocGroupSelected = false;
	private boolean searchGroupSelected = false;
	private Library library;
	private ArrayList chapterList;
	private Chapter currentMedia;
	private Fragment enhancedFragment;

	@Override
	public void onReaderReady(Bundle bundle) {
		setContentView(LayoutIds.epub_reader);
		contentView = findViewById(ViewIds.webview_container);
		bookInfo = bookManager.getBookPackage();
		if (currentChapter == null)
			currentChapter = bookManager.getSpineItemAt(chapterIndex);

		javascriptBridge = new PageCountHandler(this);
		highlightManager = new HighlightPopupController(this);
		noteManager = new HighlightPopup(this);
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				new SystemUiVisibilityListener(this));

		webReaderFragment = EpubReaderFragment.newInstance(chapterIndex);
		// The single list screens hand the chosen entry to the reader too.
		BookmarkList.bookmarkHelper = webReaderFragment;
		HighlightActivity.highlightHelper = webReaderFragment;
		NoteActivity.noteHelper = webReaderFragment;
		getSupportFragmentManager().beginTransaction()
				.replace(ViewIds.webview_container, webReaderFragment).commit();

		// Enhanced books have their navigation and media indexed in the book database.
		if (bookManager.isInitialized())
			new ContentLoadTask(this).execute(new Void[0]);
	}

	/**
	 * Called first by the fragment's initReader: drops what the previous layout left open.
	 */
	public void resetReader() {
		dismissPopups();
		bookManager.setHighlightCount(0);
	}

	/**
	 * The vertical layout (1) scrolls and flings through ReaderBase's gestures; the paged layouts
	 * turn pages with ReaderGestureListener.
	 */
	public void refreshReader() {
		// The paged layouts' page script enables the selection menu once it has counted pages.
		webActionMenuEnabled = bookManager.getFontSize() == 1;
		if (bookManager.getFontSize() == 1)
			readerGestures = new GestureDetector(this, this);
		else
			readerGestures = new GestureDetector(this, new ReaderGestureListener(this));
	}

	public void prepareReader() {
		selectionCallback = new TextSelectionCallback(this);
		ActivityCompat.invalidateOptionsMenu(this);
	}

	public void applyReaderTheme() {
		bookManager.applyTheme(bookManager.getThemeFromPrefs(this), this);
	}

	public void updateTitleState() {
		webReaderFragment.updateTitleVisibility();
	}

	/**
	 * Builds the reader again for a changed layout: gestures, page dialog, title and the chapter.
	 */
	public void reloadContent() {
		webReaderFragment.initReader();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (readerGestures != null)
			readerGestures.onTouchEvent(event);
		// The web view keeps the touch for scrolling and text selection.
		return false;
	}

	@Override
	public boolean showNextPage(View contentView2) {
		if (bookManager.getFontSize() != 1)
			webReaderFragment.nextPage();
		return true;
	}

	@Override
	public boolean showPreviousPage(View contentView2) {
		if (bookManager.getFontSize() != 1)
			webReaderFragment.previousPage();
		return true;
	}

	@Override
	public boolean onSwipeUp(View contentView2) {
		return webReaderFragment.scrollDownOrNext(contentView2);
	}

	@Override
	public boolean onSwipeDown(View contentView2) {
		return webReaderFragment.scrollUpOrPrevious(contentView2);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		handleSingleTap();
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	/**
	 * The reader's web view has zoom turned off, so a double tap changes nothing.
	 */
	@Override
	public void toggleZoom() {
	}

	@Override
	public void handleOnClick(View v) {
		onReaderAction(v.getId());
	}

	/**
	 * A tap shows the action bar and system bars when they are hidden, and hides them otherwise.
	 */
	public void handleSingleTap() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null && actionBar.isShowing())
			hideUi();
		else
			showSystemUi();
	}

	public void hideUi() {
		dismissPopups();
		hideSystemUi();
	}

	public void hideSystemUi() {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
		if (getActionBar() != null)
			getActionBar().hide();
	}

	public void showSystemUi() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		if (getActionBar() != null)
			getActionBar().show();
	}

	public void setFullscreen(boolean fullscreen) {
		if (fullscreen)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Closes the highlight and note popups and the settings panel.
	 */
	public void dismissPopups() {
		if (highlightManager != null)
			highlightManager.dismissPopups();
		if (noteManager != null)
			noteManager.dismiss();
		if (webReaderFragment != null && webReaderFragment.fontsPanel != null
				&& webReaderFragment.fontsPanel.isShowing())
			webReaderFragment.fontsPanel.dismiss();
	}

	public void startAnimatedActivity(Intent intent) {
		startActivity(intent);
		overridePendingTransition(TransitionResIds.slide_in_right,
				TransitionResIds.slide_out_right);
	}

	public void toggleWebActionMenu() {
		webActionMenuEnabled = !webActionMenuEnabled;
	}

	/**
	 * A loaded page reports its size; the bookmarks of the chapter are then keyed by page.
	 */
	public void updateReadingPosition(String opfId, String bookId,
			int contentHeight, int viewHeight) {
		webReaderFragment.addAnnotation(opfId, bookId, contentHeight, viewHeight);
	}

	/**
	 * The paged layouts report the scroll width and page width of the chapter instead.
	 */
	public void markBookmarks(String opfId, String entryPath, float scrollWidth,
			float pageWidth) {
		webReaderFragment.addAnnotation(opfId, entryPath, scrollWidth, pageWidth);
	}

	public void setChapterIndex(int index) {
		chapterIndex = index;
	}

	public String getPendingAnchor() {
		return pendingAnchor;
	}

	public void setPendingAnchor(String anchor) {
		pendingAnchor = anchor;
	}

	public boolean shouldReloadChapter() {
		return reloadChapter;
	}

	public void setReloadChapter(boolean reload) {
		reloadChapter = reload;
	}

	public boolean isSeekbarTracking() {
		return seekbarTracking;
	}

	public void setSeekbarChanged(boolean tracking) {
		seekbarTracking = tracking;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (onReaderAction(item.getItemId()))
			return true;
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs a reader menu item. Returns false for an item that closes the reader (home/up).
	 */
	boolean onReaderAction(int id) {
		if (id == ViewIds.reader_mainmenu_notebook || id == ViewIds.reader_mainmenu_toc) {
			openNotebook();
		} else if (id == ViewIds.enhanced_toc) {
			showEnhancedFragment();
		} else if (id == ViewIds.reader_mainmenu_add_bookmark) {
			toggleBookmark();
		} else if (id == ViewIds.reader_mainmenu_search) {
			new SearchDialog(this).show();
		} else if (id == ViewIds.reader_mainmenu_goto) {
			if (popupDialog != null)
				popupDialog.show();
		} else if (id == ViewIds.reader_mainmenu_brightness) {
			webReaderFragment.fontsPanel.showAtLocation(webReaderFragment.webView,
					Gravity.TOP | Gravity.RIGHT, 0, getActionBar().getHeight());
		} else if (id == ViewIds.reader_mainmenu_imageshelf) {
			Intent shelf = new Intent(this, com.zendanor.client.imageshelf.MainActivity.class);
			shelf.putExtra("bookId", shelfItem.getBookId());
			shelf.putExtra("image_default_path", bookManager.getBookRootPath());
			startActivity(shelf);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The notebook's lists hand their selections to the reader fragment.
	 */
	void openNotebook() {
		TocFragment.setTocCallback(webReaderFragment);
		BookmarkFragment.setSelectionListener(webReaderFragment);
		HighlightsFragment.setSelectionListener(webReaderFragment);
		NotesFragment.setSelectionListener(webReaderFragment);
		Intent notebook = new Intent(this, NotebookActivity.class);
		notebook.putExtra("bookid", shelfItem.getBookId());
		startActivity(notebook);
	}

	/**
	 * Adds a bookmark for the page on screen, or removes the one it has. The page is keyed like
	 * the bookmark icon in the menu ("Page N").
	 */
	void toggleBookmark() {
		String location = webReaderFragment.getBookmarkData();
		if (location == null || currentChapter == null)
			return;
		String pageKey = "Page " + location.substring(location.indexOf("@") + 1);
		if (webReaderFragment.bookmarkStore.hasBookmark(pageKey)) {
			webReaderFragment.bookmarkStore.deleteBookmark(pageKey, null);
			ActivityCompat.invalidateOptionsMenu(this);
			return;
		}
		ReadingProgress bookmark = new ReadingProgress();
		bookmark.setStartPage(3);
		bookmark.setAnchor(shelfItem.getBookId());
		bookmark.setTitle(currentChapter.getId());
		bookmark.setNote(webReaderFragment.getPageInfo());
		TocEntry entry = bookManager.getTocEntryForItem(currentChapter);
		bookmark.setNoteText(entry != null ? entry.getLabel() : pageKey);
		bookmark.setQuote(new Date().getTime() + "");
		bookmark.setPageNumber(0);
		bookmark.setTotalPages(1);
		bookmark.setSessionId(bookManager.addReadingProgress(bookmark));
		webReaderFragment.saveBookmark(pageKey, bookmark);
	}

	// Enhanced books: navigation, media browser, image pager and quiz.

	@Override
	public void onContentsLoaded(Library library) {
		this.library = library;
	}

	public Library getLibrary() {
		return library;
	}

	public void setChapterList(ArrayList chapters) {
		chapterList = chapters;
	}

	public ArrayList getChapterList() {
		return chapterList;
	}

	public void openMedia(Chapter media) {
		currentMedia = media;
	}

	public Chapter getCurrentMedia() {
		return currentMedia;
	}

	public boolean isPageSwipeEnabled() {
		return bookManager.getFontSize() != 1;
	}

	public void setNavigationRequested(boolean requested) {
		navigationRequested = requested;
	}

	public void setTocGroupSelected(boolean selected) {
		tocGroupSelected = selected;
	}

	public boolean isTocGroupSelected() {
		return tocGroupSelected;
	}

	public void setSearchGroupSelected(boolean selected) {
		searchGroupSelected = selected;
	}

	public boolean isSearchGroupSelected() {
		return searchGroupSelected;
	}

	/**
	 * A TOC node picked in the drawer: the media browser shows that node's media.
	 */
	public void showNavPoint(Node navPoint, String label) {
		currentNavPoint = navPoint;
		if (enhancedFragment instanceof EnhancedReaderFragment)
			((EnhancedReaderFragment) enhancedFragment).showChapter(navPoint, label);
	}

	/**
	 * After a TOC entry was opened for reading, the media browser gives way to the text.
	 */
	public void onTocSelection() {
		if (navigationRequested) {
			navigationRequested = false;
			showWebReader();
		}
	}

	public void loadSpineItem() {
		if (currentSpineItem == null)
			return;
		currentChapter = currentSpineItem;
		setChapterIndex(currentChapter.getIndex().intValue());
		webReaderFragment.onSpineNavigate(currentChapter);
	}

	public void loadChapter() {
		loadSpineItem();
		showWebReader();
	}

	public void showEnhancedFragment() {
		showInEnhancedContainer(EnhancedReaderFragment.newInstance(0));
	}

	/**
	 * The image pager over the media list, opened at the current media.
	 */
	public void showTocFragment() {
		showInEnhancedContainer(new ImageViewerFragment());
	}

	/**
	 * A quiz opened from a page (no media browser on screen) locks the action bar, so closing it
	 * goes straight back to the text.
	 */
	public void showQuizFragment() {
		actionBarLocked = !(enhancedFragment instanceof EnhancedReaderFragment);
		QuizFragment quiz = QuizFragment.getInstance(chapterId);
		showInEnhancedContainer(quiz);
		// The quiz page turns the screen to landscape while it is on screen.
		getSupportFragmentManager().executePendingTransactions();
		quiz.setUserVisibleHint(true);
	}

	public boolean isActionBarLocked() {
		return actionBarLocked;
	}

	public void setActionBarEnabled(boolean locked) {
		actionBarLocked = locked;
	}

	private void showInEnhancedContainer(Fragment fragment) {
		dismissPopups();
		findViewById(ViewIds.enhui_container).setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction()
				.replace(ViewIds.enhui_container, fragment).commit();
		enhancedFragment = fragment;
	}

	public void removeEnhancedFragment() {
		if (enhancedFragment instanceof QuizFragment)
			enhancedFragment.setUserVisibleHint(false);
		if (enhancedFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(enhancedFragment)
					.commit();
			enhancedFragment = null;
		}
		hideEnhancedFragment();
	}

	public void hideEnhancedFragment() {
		View container = findViewById(ViewIds.enhui_container);
		if (container != null)
			container.setVisibility(View.GONE);
	}

	public void showWebReader() {
		removeEnhancedFragment();
		showSystemUi();
	}
}
