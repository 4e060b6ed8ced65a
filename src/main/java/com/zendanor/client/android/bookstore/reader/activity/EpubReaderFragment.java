/*
 * Shows one EPUB chapter at a time in a CustomWebView, decrypting each chapter file and passing
 * the markup to the WebView with loadDataWithBaseURL. onCreateView gathers the shared
 * EpubBookManager singleton, the preferences and the key store, then initReader binds the views
 * and loads the current chapter through loadChapterForSpine and loadChapterHtml. Page and chapter
 * navigation (nextPage, previousPage, the scroll-fling methods, TOC and highlight jumps) changes
 * state shared with the hosting EPUPReader activity before reloading. That state is mainly its
 * currentChapter, plus flags on the WebView such as isEditing, isPageTurning and isHighlightMode.
 * onStop saves the reading position to SharedPreferences and to a ReadingProgress record before
 * removeFile is called for the book.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.MenuIds;
import com.zendanor.client.android.bookstore.reader.Strings;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.commons.view.web.CustomWebView;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.util.logging.AppLog;
import com.zendanor.crypto.AesDecryptor;
import com.zendanor.preferences.AppPreferences;
import com.zendanor.keystore.SecureStore;
import com.zendanor.keystore.SecureStoreFactory;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.epub.model.TocEntry;

import java.util.Date;
import java.util.HashMap;

@SuppressLint("NewApi")
public class EpubReaderFragment extends Fragment implements
		NoteActionListener {
	/**
	 * Renders the decrypted chapter markup. Its public flags (isEditing, isHighlightMode,
	 * isPageTurning, pendingScript, chapterId and others) are set by this fragment just before
	 * each load, so they must be assigned before the loadDataWithBaseURL call that they are meant
	 * to affect.
	 */
	public CustomWebView webView;
	/**
	 * Set in onCreateView. storeItem is called on the book there, and removeFile is called on it
	 * in onStop. The menu also uses it for the annotation count that shows the image-shelf item.
	 */
	private BookstoreRepository libraryClient;
	/**
	 * Created in onCreateView. For books whose account id is not "0", it decrypts the stored
	 * per-book string into the key that is passed to AesDecryptor.decryptFile.
	 */
	private SecureStore contentLoader;
	/**
	 * The EpubBookManager singleton. It keeps the chapter index, the spine, and the page index,
	 * which is read with getHighlightIndex and written with setHighlightCount. It is filled in
	 * onCreateView and re-fetched by initReader if it is still null.
	 */
	EpubBookManager readerModel;
	public WebSettings webSettings;
	public TextView titleView;
	public RelativeLayout webviewLayout;
	/**
	 * Assigned in onAttach and again in onCreateView. It owns currentChapter, the decryption key
	 * and IV, the saved-percentage fields and the popups that this fragment reads and writes.
	 */
	EPUPReader readerActivity;
	/**
	 * The private "EpubBookSettings" preferences. saveSettings writes a per-book entry and
	 * "Reader_Setting" to them. Both menu callbacks read "reader_theme" from them to pick icons
	 * and menu variants.
	 */
	SharedPreferences prefs;
	boolean pending = false;
	boolean active = false;
	boolean readerSettings = false;
	public TextView chapterViewTop;
	public RelativeLayout chapterViewMainTop, chapterViewMain;
	ImageView bookmarkPage;
	public ImageView nextChapViewTop;

	private DownloadedBook bookItem;
	/**
	 * Created in bindViews, so it stays null until initReader has run. getBookmarkData checks for
	 * this and returns null.
	 */
	public ReaderPositionTracker bookmarkStore;
	Dialog dialog = null;
	Dialog dialog2 = null;

	private View rootView;
	private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
	private AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
	/**
	 * Built in initReader from the fonts layout. applyScreenBrightness reads its brightnessLevels
	 * map, so the panel has to exist before brightness is applied.
	 */
	ReaderSettingsPopup fontsPanel;
	private AppPreferences settingsStore;
	/**
	 * Static, and replaced on every initReader so that it wraps the WebView that was just bound.
	 */
	public static WebView.WebViewTransport webViewTransport;

	/**
	 * Uses the stored brightness preference as a key into fontsPanel.brightnessLevels and casts
	 * the mapped value to Float for the window's screenBrightness. onCreateView calls it only
	 * after initReader, because fontsPanel is created there.
	 */
	private void applyScreenBrightness() {
		WindowManager.LayoutParams layout = readerActivity.getWindow()
				.getAttributes();
		layout.screenBrightness = (Float) fontsPanel.brightnessLevels.get(AppPreferences.getInstance(readerActivity).getReaderBrightness());
		readerActivity.getWindow().setAttributes(layout);
	}

	/**
	 * Returns the cached fragment. Only the first call creates it and stores num under "index".
	 * Later calls ignore their argument: newInstance(3) followed by newInstance(5) returns the
	 * same fragment, still with index 3.
	 */
	public static EpubReaderFragment newInstance(int num) {
		if(instance == null){
			instance = new EpubReaderFragment();
			Bundle b = new Bundle();
			b.putInt("index", num);
			instance.setArguments(b);
		}
		
		return instance;
	}

	/**
	 * Assigned only inside newInstance, which reuses it for every later call.
	 */
	public static EpubReaderFragment instance;
	/**
	 * Installs a new go-to dialog on the activity, registers it with the JavaScript bridge, and
	 * makes it its own show listener.
	 */
	private void setupMenu() {
		// Read before popupDialog is replaced, so page counting starts only when no dialog existed
		// before. getFontSize() == 1 selects GoToDialog, any other value selects HorizontalGoToDialog.
		boolean wasActive = readerActivity.popupDialog != null;
		if (readerModel.getFontSize() == 1) {
			readerActivity.popupDialog = new GoToDialog(readerActivity);
			readerActivity.javascriptBridge.setDialog(readerActivity.popupDialog);
			readerActivity.popupDialog.setOnShowListener(readerActivity.popupDialog);
		} else {
			// If the horizontal dialog constructor throws, the exception is only printed, and
			// popupDialog keeps whatever value it had before.
			try {
				readerActivity.popupDialog = new HorizontalGoToDialog(readerActivity);
				readerActivity.javascriptBridge.setDialog(readerActivity.popupDialog);
				readerActivity.popupDialog.setOnShowListener(readerActivity.popupDialog);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!wasActive) {
			readerActivity.javascriptBridge.startCounting();
		}
	}

	/**
	 * Looks up every view in rootView, so it must run after the inflation in onCreateView. It also
	 * creates bookmarkStore and applies the theme saved in preferences.
	 */
	private void bindViews() {

		webviewLayout = (RelativeLayout) rootView
				.findViewById(ViewIds.webview_layout);
		webView = (CustomWebView) rootView.findViewById(ViewIds.reader_webview);
		bookmarkPage = (ImageView) rootView.findViewById(ViewIds.bookmark_page);
		titleView = (TextView) rootView.findViewById(ViewIds.epubreader_title);
		chapterViewMain = (RelativeLayout) rootView
				.findViewById(ViewIds.chapter_view_main);
		chapterViewMainTop = (RelativeLayout) rootView.findViewById(ViewIds.chapter_view_main_top);
		chapterViewTop = (TextView) rootView.findViewById(ViewIds.chapter_view_top);
		nextChapViewTop = (ImageView) rootView.findViewById(ViewIds.next_chap_view_top);
		
		bookmarkStore = new ReaderPositionTracker(getActivity());
		readerModel.applyTheme(readerModel.getThemeFromPrefs(getActivity()), getActivity());
		webView.setSoundEffectsEnabled(true);
	}

	/**
	 * saveSettings uses this progress string as the last @-separated field of the per-book entry,
	 * and as the note of the ReadingProgress record.
	 */
	public String getPageInfo() {
		return bookmarkStore.getProgress();
	}

	public String getBookmarkData() {
		if (bookmarkStore == null)
			return null;
		return bookmarkStore.getCurrentLocation();
	}

	private void saveSettings() {
		String pageId = getPageInfo();
		SharedPreferences.Editor editor = prefs.edit();
		String highlightString = readerModel.getCurrentIndex() + "@"
				+ settingsStore.getReaderFontType(bookItem.getBookId()) + "@"
				+ settingsStore.getReaderFontSize(bookItem.getBookId()) + "@" + pageId;
		editor.putString(bookItem.getBookId(), highlightString);
		editor.putString(
				"Reader_Setting",
				readerModel.getFontSize() + "@"
						+ settingsStore.getReaderFontType(bookItem.getBookId()) + "@"
						+ settingsStore.getReaderFontSize(bookItem.getBookId()) + "@");
		editor.commit();

		ReadingProgress bookmark = EpubBookManager.getInstance().getBookRecordItem(
				readerModel.getBookEntry().getBookId());
		// A non-null record means the book already has one, which is then updated in place.
		// Otherwise a new record is inserted.
		boolean existingBookmark = false;

		if (bookmark != null) {
			existingBookmark = true;
		}

		if (existingBookmark) {
			updateReadingRecord(bookmark, pageId, highlightString);
		} else {
			saveNewReadingRecord(pageId, highlightString);
		}

	}

	/**
	 * Fills the found record with the current TOC label, the book id as anchor, the chapter id as
	 * title (only when a chapter is set), the progress and the highlight string. Quote receives
	 * the save time in milliseconds, and completed is reset to false.
	 */
	private void updateReadingRecord(ReadingProgress bookmark, String pageId,
			String highlightString) {
		EpubBookManager manager = EpubBookManager.getInstance();
		TocEntry entry = manager.getCurrentTocEntry();
		if (entry != null) {
			bookmark.setNoteText(entry.getLabel());
		}
		bookmark.setStartPage(4);
		bookmark.setAnchor(manager.getBookEntry().getBookId());
		if (readerActivity.currentChapter != null) {
			bookmark.setTitle(readerActivity.currentChapter.getId());
		}
		bookmark.setNote(pageId);
		bookmark.setHighlight(highlightString);
		bookmark.setQuote(currentTimestamp());
		bookmark.setCompleted(false);
		bookmark.setTotalPages(1);
		
		manager.saveReadingProgress(bookmark);
	}

	/**
	 * Sets the same fields as updateReadingRecord, plus page number 0. It reads
	 * currentChapter.getId() directly, so it expects a chapter to be set.
	 */
	private void saveNewReadingRecord(String pageId, String highlightString) {
		EpubBookManager manager = EpubBookManager.getInstance();

		ReadingProgress bookmark = new ReadingProgress();
		TocEntry entry = manager.getCurrentTocEntry();
		if (entry != null) {
			bookmark.setNoteText(entry.getLabel());
		}
		bookmark.setStartPage(4);
		bookmark.setAnchor(manager.getBookEntry().getBookId());
		bookmark.setTitle(readerActivity.currentChapter.getId());
		bookmark.setNote(pageId);
		bookmark.setHighlight(highlightString);
		bookmark.setQuote(currentTimestamp());
		bookmark.setPageNumber(0);
		bookmark.setTotalPages(1);
		// The manager's insert (saveReadingProgress only updates an existing row).
		manager.addReadingProgress(bookmark);
	}

	/**
	 * Concatenating with "" turns the epoch-millisecond long into its decimal text.
	 */
	private String currentTimestamp() {
		return new Date().getTime() + "";
	}

	/**
	 * Static so that the animation listeners and other helpers can run script on any WebView. It
	 * only delegates to JavaScriptInterface.
	 */
	static void loadJavascript(final String javaScriptCode,
			WebView webView) {
		JavaScriptInterface.loadJavascript(javaScriptCode, webView);
	}

	private void refreshReaderActivity() {
		readerActivity.refreshReader();

	}

	/**
	 * The fields are filled before initReader because initReader and bindViews read readerModel,
	 * bookItem, settingsStore and prefs. Brightness is applied afterwards, once fontsPanel exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.webview_fragment, null);
		readerActivity = (EPUPReader) getActivity();
		libraryClient = BookStoreSyncManager.getInstance(readerActivity);
		readerModel = EpubBookManager.getInstance();
		bookItem = readerModel.getBookEntry();
		settingsStore = AppPreferences.getInstance(readerActivity);
		prefs = readerActivity.getSharedPreferences("EpubBookSettings",
				Context.MODE_PRIVATE);
		contentLoader = SecureStoreFactory.create(readerActivity, 0);
		// Matched by libraryClient.removeFile on the same book in onStop.
		libraryClient.storeItem(bookItem);

		initReader();
		applyScreenBrightness();
		readerActivity.applyReaderTheme();
		readerModel.setActivityReader(readerActivity);
		setHasOptionsMenu(true);
		return rootView;
	}

	/**
	 * Resets the activity, registers it as the model's callback and marks the model loaded. It
	 * then binds the views, builds the settings panel and configures the WebView, and finally
	 * loads a chapter. setupMenu runs last so the go-to dialog is created after the load has been
	 * requested.
	 */
	public void initReader() {

		if (readerModel == null) {
			readerModel = EpubBookManager.getInstance();
		}

		readerActivity.resetReader();

		readerModel.setReaderCallback(readerActivity);

		readerModel.setLoaded(true);

		refreshReaderActivity();

		bindViews();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View fontView = inflater.inflate(LayoutIds.fonts, null);
		fontsPanel = new ReaderSettingsPopup(readerActivity, fontView);

		webViewTransport = webView.new WebViewTransport();
		webViewTransport.setWebView(webView);
		// From KitKat (API 19) onward the WebView uses a hardware layer. Older releases get a
		// software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		if (readerModel == null) {
			readerModel = EpubBookManager.getInstance();
		}

		readerActivity.prepareReader();

		System.out
				.println("EPUBReaderFragment.init() robin entered");

		updateTitleVisibility();

		webView.setOnTouchListener(readerActivity);

		webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		// When the model is already initialized and the activity asks for a reload,
		// reloadCurrentChapter keeps the current page index and any saved percentage, and the
		// request flag is cleared. Every other case goes through loadCurrentChapter.
		if (readerModel.isInitialized()) {
			if(readerActivity.shouldReloadChapter()) {
				reloadCurrentChapter();
				readerActivity.setReloadChapter(false);
			}
			else {
				loadCurrentChapter();
			}
		} else {
			loadCurrentChapter();
		}

		setupMenu();
	}

	/**
	 * getFontSize() == 1 hides the title and pads the bookmark icon 60 px from the top. Otherwise
	 * the HTML entity &#8217; in the title is shown as a plain apostrophe.
	 */
	void updateTitleVisibility() {
		if (readerModel.getFontSize() == 1) {
			titleView.setVisibility(View.GONE);
			bookmarkPage.setPadding(0, 60, 0, 0);
		} else {

			// A null title makes the view INVISIBLE, so it still takes space, unlike the GONE used
			// when getFontSize() is 1. For example, "Don&#8217;t Stop" is shown as "Don't Stop".
			if (bookItem.getTitle() != null) {
				titleView.setVisibility(View.VISIBLE);
				String epubTitle = bookItem.getTitle();
				System.out.println("EPUBReaderFragment.setTitleandPageNoViewVisibility() robin entered titleName==>"
						+ epubTitle);
				if (epubTitle.contains("&#8217;")) {
					String capitalizedTitle = epubTitle.replaceAll("&#8217;","'");
					titleView.setText(capitalizedTitle);
				} else {
					titleView.setText(epubTitle);
				}
			} else
				titleView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Resets the page index to 0. If the activity holds a saved percentage, the WebView is marked
	 * loaded and the value is queued as pendingScript, or "" if it is null, for the view to apply.
	 * Clearing hasLastPercent makes the saved value apply to this load only.
	 */
	public void loadCurrentChapter() {
		readerModel.setHighlightCount(0);
		if(readerActivity.hasLastPercent) {
			webView.isLoaded = true;
			readerActivity.hasLastPercent = false;
			if(readerActivity.lastPercent == null) {
				webView.pendingScript = "";
			}
			else {
				webView.pendingScript = readerActivity.lastPercent;
			}
		}
		applyFontSize();
		loadChapterForSpine();
	}

	/**
	 * Unlike loadCurrentChapter, it keeps the page index and leaves any saved percentage
	 * untouched.
	 */
	public void reloadCurrentChapter() {
		applyFontSize();
		loadChapterForSpine();
	}

	/**
	 * Index above 0 moves back one page, so 2 becomes 1. Index 0 goes to the previous chapter if
	 * the chapter index minus 1 is still 0 or more, and otherwise shows a toast. A negative index
	 * does nothing.
	 */
	public void previousPage() {
		int currentIndex = readerModel.getHighlightIndex();
		if (currentIndex > 0) {
			readerModel.setHighlightCount(currentIndex - 1);
			System.out.println("Mode name is " + Build.VERSION.SDK_INT);
			readerActivity.hideUi();
			// Releases above HONEYCOMB_MR2 (13), except JELLY_BEAN (16), animate the slide. The
			// others jump straight away with scrollTo(pageIndex, width) and refresh the menu
			// themselves.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2
					&& Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN) {
				slideHorizontally(); 
			} else {
				loadJavascript("scrollTo(" + readerModel.getHighlightIndex()
						+ "," + webView.getWidth() + ")", webView);

				android.support.v4.app.ActivityCompat.invalidateOptionsMenu(readerActivity);
			}
		} else if(currentIndex == 0) {
			if(readerModel.getCurrentIndex() - 1 >= 0)
				loadPreviousChapter();
			else {
				Toast toast = Toast.makeText(readerActivity, getString(Strings.no_more_chapter), Toast.LENGTH_SHORT); 
			    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			    toast.show();
			}
		}
	}

	/**
	 * Two 25 ms animators. The first moves the WebView right by its measured width, and
	 * LoopAnimationListener2 receives the second, which runs from minus that width back to 0.
	 * PageScrollAnimationListener is attached to the second animator.
	 */
	public void slideHorizontally() {

		ObjectAnimator anim = ObjectAnimator.ofFloat(webView, "translationX",
				0f, webView.getMeasuredWidth());
		anim.setDuration(25);

		ObjectAnimator anim1 = ObjectAnimator.ofFloat(webView,
				"translationX", -webView.getMeasuredWidth(), 0f);
		anim1.setDuration(25);

		anim.setInterpolator(accelerateDecelerateInterpolator);
		anim1.setInterpolator(accelerateDecelerateInterpolator);
		anim.addListener(new LoopAnimationListener2(this, anim1));
		anim1.addListener(new PageScrollAnimationListener(this));
		anim.start();

	}

	/**
	 * Drops the WebView down by its height over 400 ms. HideAnimationListener receives the second
	 * 400 ms animator, which brings it in from above, and PreviousChapterAnimationListener is
	 * attached to that second animator.
	 */
	public void animateUpFling() {

		ObjectAnimator buttonBarupVal = ObjectAnimator.ofFloat(webView,
				"translationY", 0f, webView.getMeasuredHeight());
		buttonBarupVal.setDuration(400);
		buttonBarupVal.setInterpolator(accelerateInterpolator);

		ObjectAnimator buttonBardownVal = ObjectAnimator.ofFloat(webView,
				"translationY", -webView.getMeasuredHeight(), 0f);
		buttonBardownVal.setDuration(400);
		buttonBardownVal.setInterpolator(accelerateInterpolator);

		buttonBarupVal.addListener(new HideAnimationListener(this,
				buttonBardownVal));
		buttonBardownVal.addListener(new PreviousChapterAnimationListener(this));

		buttonBarupVal.start();

	}

	/**
	 * Moves the WebView up by its height in 400 ms. FadeOutListener receives the 700 ms animator
	 * that brings it in from below, and ShowAnimationListener is attached to that one.
	 */
	public void animateDownSlide() {

		ObjectAnimator buttonBarupVal = ObjectAnimator.ofFloat(webView,
				"translationY", 0f, -webView.getMeasuredHeight());
		buttonBarupVal.setDuration(400);
		buttonBarupVal.setInterpolator(accelerateInterpolator);

		ObjectAnimator buttonBardownVal = ObjectAnimator.ofFloat(webView,
				"translationY", webView.getMeasuredHeight(), 0f);
		buttonBardownVal.setDuration(700);
		buttonBardownVal.setInterpolator(accelerateInterpolator);

		buttonBarupVal.addListener(new FadeOutListener(this, buttonBardownVal));
		buttonBardownVal.addListener(new ShowAnimationListener(this));
		buttonBarupVal.start();

	}

	/**
	 * The same two-step shape as slideHorizontally, but 100 ms per step, with
	 * LoopAnimationListener and ScrollAnimationListener chained in. nextPage uses it.
	 */
	public void animatePageSlide() {
		ObjectAnimator buttonBarupVal = ObjectAnimator.ofFloat(webView,
				"translationX", 0f, webView.getMeasuredWidth());
		buttonBarupVal.setDuration(100);

		ObjectAnimator buttonBardownVal = ObjectAnimator.ofFloat(webView,
				"translationX", -webView.getMeasuredWidth(), 0f);
		buttonBardownVal.setDuration(100);

		buttonBarupVal.setInterpolator(accelerateDecelerateInterpolator);
		buttonBardownVal.setInterpolator(accelerateDecelerateInterpolator);
		buttonBarupVal.addListener(new LoopAnimationListener(this,
				buttonBardownVal));
		buttonBardownVal.addListener(new ScrollAnimationListener(this));
		buttonBarupVal.start();

	}

	/**
	 * The next chapter loads with the open-from-end flag (isEditing) cleared. A null next item
	 * only shows a toast.
	 */
	public void loadNextChapter() {
		webView.isEditing = false;
		readerActivity.currentChapter = readerModel.nextChapter();
		if(readerActivity.currentChapter != null) {
			// The activity's chapter index is updated before loading, so the activity and the
			// model agree on the same spine position.
			readerActivity.setChapterIndex(readerActivity.currentChapter.getIndex().intValue());
			onSpineNavigate(readerActivity.currentChapter);
		}
		else {
			Toast toast = Toast.makeText(readerActivity, getString(Strings.no_more_chapter), Toast.LENGTH_SHORT); 
		    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		    toast.show();
		}
	}
	
	public void loadPreviousChapter() {
		// The previous chapter loads with the open-from-end flag (isEditing) set on the WebView.
		webView.isEditing = true;
		readerActivity.currentChapter = readerModel.previousChapter();
		readerActivity.setChapterIndex(readerActivity.currentChapter.getIndex().intValue());
		onSpineNavigate(readerActivity.currentChapter);
	}
	
	/**
	 * Pages run from 0 to getLastScroll() - 1. With 5 pages, index 3 moves to 4, and index 4 tries
	 * the next chapter. With 10 spine items, chapter index 8 can advance (8 + 1 <= 9), while
	 * chapter 9 gets the toast.
	 */
	public void nextPage() {
		int currentIndex = readerModel.getHighlightIndex();
		if (currentIndex < readerModel.getLastScroll() - 1) { 
			readerModel.setHighlightCount(currentIndex + 1);
			readerActivity.hideUi();
			animatePageSlide();
		} else {
			if(readerActivity.currentChapter != null) {
				if(readerActivity.currentChapter.getIndex().intValue() + 1 <= readerModel.getSpineCount() - 1) {
					loadNextChapter();
				}
				else {
					Toast toast = Toast.makeText(readerActivity, getString(Strings.no_more_chapter), Toast.LENGTH_SHORT); 
				    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				    toast.show();
				}
			}
			else {
				Toast toast = Toast.makeText(readerActivity, getString(Strings.no_more_chapter), Toast.LENGTH_SHORT); 
			    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			    toast.show();
			}
		}
	}

	/**
	 * The main chapter loader, shared by page, chapter, seek and highlight navigation. The
	 * bookmark icon is hidden until onPrepareOptionsMenu decides again.
	 */
	public void loadChapterForSpine() {
		bookmarkPage.setVisibility(View.INVISIBLE);
		try {
			SpineItem spineItem = null;
			// A pending spine item set on the manager takes precedence once
			if(EpubBookManager.pendingSpineNavigation) {
				spineItem = EpubBookManager.getPendingSpineItem();
				EpubBookManager.setPendingSpineNavigation(false);
				EpubBookManager.setPendingSpineItem(null);
			}
			else
				spineItem = readerActivity.currentChapter;
			if (spineItem != null) {
				String spineItemIndex = spineItem.getId();
				Log.d("Seekbar", "Epub ReaderFragment OPFID- "
						+ spineItemIndex);

				// The path, opf id and index below are read from readerActivity.currentChapter. The
				// pending spine item above only supplies spineItemIndex and the null check.
				String url = readerModel.getItemUrl(readerActivity.currentChapter);
				Log.d("Seekbar", "Epub ReaderFragment HTML path - "
						+ url);

				String fullURLFromHome = url;

				Log.d("EPUPReader",
						"onLoadWebViewForSpineNavigation:: complete html path is "
								+ fullURLFromHome);
				// A pending anchor is added only when the seekbar is not being dragged and the
				// model is initialized. It is consumed then, so "…/ch3.xhtml" becomes
				// "…/ch3.xhtml#sec2" once.
				if (!readerActivity.isSeekbarTracking()) {
					Log.d("Seekbar", "Epub ReaderFragment INSIDE SEEKBAR CHANGED "
							+ readerActivity.isSeekbarTracking());
					if (readerModel.isInitialized()) {
						String anchorValue = readerActivity.getPendingAnchor();
						if (anchorValue != null) {
							fullURLFromHome += anchorValue;
							readerActivity.setPendingAnchor(null);
						}
					}
				}

				Log.d("WebView", "Html Path - " + fullURLFromHome);

				// The model's file name, TOC selection, current spine item and index are all
				// updated before the load. Later callbacks read them while the page renders.
				readerModel.setFileName(readerActivity.currentChapter.getId());
				readerModel.selectToc(readerActivity.currentChapter);

				Log.d(
						"Seekbar",
						"Epub ReaderFragment OPFID "
								+ readerActivity.currentChapter.getId());

				readerModel.setCurrentSpineItem(readerActivity.currentChapter);
				Log.d("Seekbar", "Epub ReaderFragment TOC ITEM "
						+ readerActivity.currentChapter.getProperties());

				readerModel.setCurrentIndex(readerActivity.currentChapter.getIndex().intValue());
				Log.d(
						"Seekbar",
						"Epub ReaderFragment CHAPTER INDEX "
								+ readerActivity.currentChapter.getIndex());

				fullURLFromHome.lastIndexOf("/");
				
				// Outside highlight mode, a '#' fragment turns on isPageTurning and stores the
				// fragment including '#': "ch3.xhtml#sec2" gives chapterId "#sec2". Without one,
				// isPageTurning is reset. In highlight mode both are left as they are.
				if(!webView.isHighlightMode) {
					if (fullURLFromHome.contains("#")) {
						final int tagStartIndex = fullURLFromHome.lastIndexOf("#");
						webView.isPageTurning = true;
						webView.chapterId = fullURLFromHome
								.substring(tagStartIndex);
					} 
					else {
						webView.isPageTurning = false;
					}
				}
				// History and cache are cleared before each load, so a chapter is always rendered
				// again from freshly decrypted data.
				webView.clearHistory();
				webView.clearCache(true);
				// Starts page-load tracking for the chapter. The book id is passed as the second
				// argument of the (id, title) overload.
				setPageBookmark(spineItemIndex, bookItem.getBookId());

				if (AppLog.isEnabled()) {
					AppLog.log(EPUPReader.class, " EPUB URL :- "
							+ fullURLFromHome);
				}

				AppLog.log(EPUPReader.class, "Book Type is  :- "
						+ bookItem.getBookType());

				loadChapterHtml(fullURLFromHome);

			}
		} catch (NullPointerException e) {

			Log.d("CRASH",
					"EPUBReaderFragment onLoadWebViewForSpineNavigation e = "
							+ e);
			readerActivity.showAlert("Error",
					getString(Strings.book_currupted));

		}

		AppLog.log(getClass(),
				"loadChapterToWebview::Invalidate Options Menu");

	}

	/**
	 * Decrypts one chapter file and loads it into the WebView using the file path as base URL, so
	 * relative links and images resolve against the chapter's folder.
	 */
	private void loadChapterHtml(String htmlLoadPath) {

		// Books of account "0" are decrypted with the keys held by the activity
		if (bookItem.getAccountId() != null
				&& bookItem.getAccountId().equals(Integer.toString(0))) {

			String urlData = AesDecryptor.decryptFileWithKey(
					htmlLoadPath, readerActivity.keyString, readerActivity.ivString,
					readerActivity);

			webView.loadDataWithBaseURL(htmlLoadPath, urlData,
					"application/xhtml+xml", "utf-8", "");
		} else {

			AppPreferences appPref = AppPreferences.getInstance(readerActivity);
			System.out.println("ExtractEpub.readBook()   2 toCrossCheck");
				
			// The key comes from decrypting a stored per-book string for ReaderActivity.bookId
			// with contentLoader.
			String key = contentLoader.decrypt(appPref.getGooglePlayString(ReaderActivity.bookId));
			String urlData = AesDecryptor.decryptFile(
					htmlLoadPath, readerActivity,key);
			String url = null;
			// If the path contains "xhtml", only the base URL's last extension is replaced:
			// "OEBPS/ch1.xhtml" becomes "OEBPS/ch1.html". The MIME type passed stays
			// application/xhtml+xml, and a path without a dot keeps its original form.
			if (htmlLoadPath.contains("xhtml")) {
				int extensionDot = htmlLoadPath.lastIndexOf(".");
				if (extensionDot != -1)
					url = htmlLoadPath.substring(0, extensionDot) + ".html";
				else
					url = htmlLoadPath;
			} else
				url = htmlLoadPath;
			Log.d("Ebook", "UrlData loaded - " + (urlData != null));
			Log.d("Ebook", "Html Path - " + url);

			webView.loadDataWithBaseURL(url, urlData,
					"application/xhtml+xml", "utf-8", "");
		}

	}

	/**
	 * Only a positive stored size is applied, so 18 sets the WebView's default font size to 18. A
	 * value of 0 or below leaves the current setting in place.
	 */
	public void applyFontSize() {
		int fontSize = settingsStore.getReaderFontSize(bookItem.getBookId());

		if (fontSize != 0) {
			if (fontSize > 0) {
				webSettings.setDefaultFontSize(fontSize);
			}
		}
	}

	/**
	 * The attached flag set here is cleared again in onDetach.
	 */
	@Override
	public void onAttach(Activity activity) {
		readerActivity = (EPUPReader) activity;
		readerActivity.mFragmentAttached = true;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The bookmark action is at position 2 in the enhanced menus and at position 1 in the plain
	 * ones, matching the variants inflated in onCreateOptionsMenu. It shows the selected icon when
	 * the current location is bookmarked.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem bookmarkButton = null;
		if (readerModel.isInitialized())
			bookmarkButton = menu.getItem(2);
		else
			bookmarkButton = menu.getItem(1);
		System.out
				.println("EPUBReaderFragment.onPrepareOptionsMenu() 1");
		String pageInfo = getBookmarkData();
		System.out
				.println("EPUBReaderFragment.onPrepareOptionsMenu() 2 "+pageInfo);
		if(pageInfo != null) {
		// The location has the form "chapter@page". The text after the first '@' gets the prefix
		// "Page ", so "ch3@12" is checked as "Page 12".
		int separation = pageInfo.indexOf("@");
		pageInfo.substring(0, separation);
		pageInfo = pageInfo.substring(separation + 1);
		if (pageInfo == null)
			pageInfo = "Page 0";
		else
			pageInfo = "Page " + pageInfo;
		boolean hasPage = bookmarkStore.hasBookmark(pageInfo);
		if (hasPage) {

			bookmarkPage.setVisibility(View.VISIBLE);

			bookmarkButton.setIcon(DrawableIds.reader_bookmark_selected);
		} else {
			// Theme 1 uses the sepia icon, and themes 0 and 2 use the default one. Any other value
			// keeps the icon that is already set.
			switch (prefs.getInt("reader_theme", 0)) {
			case 0:
			case 2:
				bookmarkButton.setIcon(DrawableIds.reader_bookmark);
				break;
			case 1:
				bookmarkButton.setIcon(DrawableIds.sepia_reader_bookmark);
				break;
			}
			bookmarkPage.setVisibility(View.INVISIBLE);
		}
		

		super.onPrepareOptionsMenu(menu);
		}
	}

	/**
	 * Before onCreateView, prefs is null and no menu is inflated. The theme picks sepia or
	 * default, and the model's initialized state picks the enhanced or the plain variant.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		if (prefs != null) {

			switch (prefs.getInt("reader_theme", 0)) {
			case 0:
			case 2:

				if (!readerModel.isInitialized())
					inflater.inflate(
							MenuIds.epubreader_mainmenu_default,
							menu);
				else {
					System.out
							.println("EPUBReaderFragment.onCreateOptionsMenu()");
					inflater.inflate(
							MenuIds.enhanced_epubreader_mainmenu_default,
							menu);
				}
				break;

			case 1:
				if (!readerModel.isInitialized())
					inflater.inflate(
							MenuIds.epubreader_mainmenu_sepia,
							menu);
				else
					inflater.inflate(
							MenuIds.enhanced_epubreader_mainmenu_sepia,
							menu);
				break;
			}
			Log.d("IMAGESHELF",
					"BookshelfAdapter client.getChapterListForImageShelf(mBookItem.getId()).size() = "
							+ libraryClient.getAnnotations(bookItem.getBookId())
									.size());
			// The image-shelf item is made visible only when the book has at least one annotation.
			// Any failure there is printed and the menu is still built.
			try {
				if (libraryClient.getAnnotations(bookItem.getBookId())
						.size() > 0) {

					MenuItem item = menu
							.findItem(ViewIds.reader_mainmenu_imageshelf);
					item.setVisible(true);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The chapter comes from whatever loadChapterForSpine picks, either the pending spine item or
	 * readerActivity.currentChapter. Callers therefore set currentChapter first, as
	 * loadNextChapter does.
	 */
	public void onSpineNavigate(SpineItem spineItem) {
		readerModel.setHighlightCount(0);
		applyFontSize();
		loadChapterForSpine();
	}

	/**
	 * Reached from a TOC choice. It resets the page index and drops any saved percentage so the
	 * chapter is not restored to an old position, then loads through the TOC path.
	 */
	@Override
	public void onContentReady(TocEntry entry) {
		readerActivity.setChapterIndex(readerActivity.currentChapter.getIndex().intValue());
		readerModel.setHighlightCount(0);
		readerActivity.hasLastPercent = false;
		loadChapterFromSpine(entry);
	}

	/**
	 * Hands the work to HighlightRemovalTask through runOnUiThread, because the WebView and other
	 * views are changed from the UI thread.
	 */
	@Override
	public void onHighlightSelected(final ReadingProgress mBookmarkItem, int optionsPosition,
			final String opfId) {
		readerActivity.runOnUiThread(new HighlightRemovalTask(this, opfId, optionsPosition, mBookmarkItem));
	}

	/**
	 * Highlight mode stops loadChapterForSpine and loadChapterFromSpine from rewriting
	 * isPageTurning and chapterId from a '#' fragment.
	 */
	public void setHighlightTarget(String opfId) {

		applyFontSize();
		webView.isHighlightMode = true;
		webView.highlightKey = opfId;
		loadChapterForSpine();
	}

	public void setPageBookmark(String id, ReadingProgress bookmark) {

		bookmarkStore.addBookmark(id, bookmark);
	}

	public void setPageBookmark(String id, String title) {

		bookmarkStore.startPageLoad(id, title);
	}

	/**
	 * Ends the page-load tracking that setPageBookmark(id, title) starts.
	 */
	public void addAnnotation(String opfId, String spantagId,
			float widthOffset, float heightOffset) {
		bookmarkStore.finishPageLoad(opfId, spantagId, widthOffset, heightOffset);

	}

	/**
	 * Reads the keys selectionType, opfId, classId, selectionText and selectionPercentage. A
	 * missing or non-numeric selectionType makes parseInt throw NumberFormatException. Types 1 and
	 * 2 load the chapter and scroll to the span tag, type 3 restores a percentage, and any other
	 * type only hides the icon.
	 */
	@Override
	public void showBookmarks(HashMap hashMap) {
		AppLog.log(getClass(), "the value is" + hashMap.toString());
		int selectionType = Integer.parseInt((String) hashMap
				.get("selectionType"));
		String opfId = (String) hashMap.get("opfId");
		String spantagId = (String) hashMap.get("classId");
		String textContent = (String) hashMap
				.get("selectionText");
		readerActivity.currentChapter = readerModel.getSpineItem(opfId);
		// Popups are dismissed only while the action bar is showing.
		if(readerActivity.getActionBar().isShowing()) {
			readerActivity.dismissPopups();
		}
		bookmarkPage.setVisibility(View.INVISIBLE);
		switch (selectionType) {
		case 1:

			AppLog.log(getClass(), "spantagId" + spantagId);

			if (readerActivity.currentChapter != null) {
				readerActivity.chapterIndex = readerActivity.currentChapter.getIndex();
				readerActivity.setChapterIndex(readerActivity.chapterIndex);
				readerModel.setFileName(opfId);
				setPageBookmark(opfId,
						bookItem.getBookId());
				loadHighlightedChapter(spantagId);
			}
			break;

		case 2:

			AppLog.log(getClass(), "spantagId" + spantagId);

			if (readerActivity.currentChapter != null) {
				readerActivity.chapterIndex = readerActivity.currentChapter.getIndex();
				readerActivity.setChapterIndex(readerActivity.chapterIndex);

				readerModel.setFileName(opfId);
				setPageBookmark(opfId,
						bookItem.getBookId());
				loadHighlightedChapter(spantagId);
			}
			break;
			
		case 3:
						
			// The percentage and flag are set before loadCurrentChapter, which turns them into
			// pendingScript for this one load.
			readerActivity.lastPercent = (String) hashMap.get("selectionPercentage");
			readerActivity.hasLastPercent = true;
			
			AppLog.log(getClass(), "The OPF Id is" + opfId);

			if (readerActivity.currentChapter != null) {
				readerActivity.chapterIndex = readerActivity.currentChapter.getIndex();
				readerActivity.setChapterIndex(readerActivity.chapterIndex);
				
				readerModel.setFileName(opfId);
				
				loadCurrentChapter();
			}
			break;
		}
	}

	/**
	 * Invalidating the menu makes onPrepareOptionsMenu run again, which shows the selected
	 * bookmark icon for the new bookmark.
	 */
	public void saveBookmark(String spantag, ReadingProgress bookmarkItem) {

		bookmarkStore.addBookmark(spantag, bookmarkItem);
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(readerActivity);

	}

	/**
	 * Content height is contentHeight × scale, rounded down: 2000 × 1.5 = 3000. With scrollY 2400
	 * and height 600, 3000 >= 3000 offers the next chapter. Otherwise the chapter panels are
	 * hidden and the view flings down at the activity's velocity. It always returns true.
	 */
	public boolean scrollDownOrNext(View view) {

		float contentHeight = FloatMath.floor(webView.getContentHeight() * webView.getScale());

		if (webView.getScrollY() + webView.getHeight() >= contentHeight) {
			goToNextChapter();
		} else {
			
			chapterViewMain.setVisibility(View.GONE);
			chapterViewMainTop.setVisibility(View.GONE);
			readerActivity.hideUi();
			webView.flingScroll(0, readerActivity.scrollVelocity);
			android.support.v4.app.ActivityCompat.invalidateOptionsMenu(readerActivity);

		}
		return true;

	}

	/**
	 * Does not load anything. It shows the top panel, and its click listener performs the move. If
	 * the chapter index minus 1 is below 0, a toast appears instead.
	 */
	private void goToPreviousChapter() {
		int currentSpineIndex = readerActivity.currentChapter.getIndex().intValue()-1;
		if(currentSpineIndex >= 0 ) {
			chapterViewMainTop.setVisibility(View.VISIBLE);
			chapterViewMainTop.setOnClickListener(new FirstPanelClickListener(
					this));
		}
		else {
			Toast toast = Toast.makeText(readerActivity, getString(Strings.no_more_chapter), Toast.LENGTH_SHORT); 
		    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		    toast.show();
		}
	}

	/**
	 * Shows the bottom panel only while the chapter index plus 1 is still a valid spine index. Its
	 * click listener performs the load.
	 */
	private void goToNextChapter() {
		int currentSpineIndex = readerActivity.currentChapter.getIndex().intValue()+1;
		if(currentSpineIndex <= readerModel.getSpineCount() - 1) {
			chapterViewMain.setVisibility(View.VISIBLE);
			chapterViewMain.setOnClickListener(new SecondPanelClickListener(
						this));
		}
		else {
			Toast toast = Toast.makeText(readerActivity, getString(Strings.no_more_chapter), Toast.LENGTH_SHORT); 
		    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		    toast.show();
		}
	}

	/**
	 * Loads the chapter for a TOC entry and resets the open-from-end flag (isEditing), so the
	 * chapter is not opened from its end.
	 */
	public void loadChapterFromSpine(TocEntry entry) {
		readerActivity.dismissPopups();
		bookmarkPage.setVisibility(View.INVISIBLE);
		try {

			// The TOC URL may carry a '#fragment'. The highlight check below uses it to set
			// chapterId.
			String url = readerModel.getTocUrl(entry);
			Log.d("CRASH",
					"EPUBReaderFragment loadChapterToWebview before mSpineItem");
			readerActivity.currentChapter = readerModel
					.getSpineItemForToc(entry);
			Log.d("CRASH",
					"EPUBReaderFragment loadChapterToWebview after mSpineItem");
			Log.d("CRASH",
					"EPUBReaderFragment loadChapterToWebview after mEpubReader.mSpineItem = "
							+ readerActivity.currentChapter);
			Log.d("CRASH",
					"EPUBReaderFragment loadChapterToWebview after mEpubReader.mSpineItem.getIdref() = "
							+ readerActivity.currentChapter.getId());
			Log.d("CRASH",
					"EPUBReaderFragment loadChapterToWebview after mEpubReader.mSpineItem.getIndex() = "
							+ readerActivity.currentChapter.getIndex());

			readerModel.setFileName(readerActivity.currentChapter.getId());
			readerModel.setCurrentSpineItem(readerActivity.currentChapter);
			readerModel.setCurrentIndex(readerActivity.currentChapter.getIndex().intValue());
			webView.isEditing = false;
			String currentChapterPath = url.substring(0,
					url.lastIndexOf("/"));
			if (!currentChapterPath.endsWith("/"))
				currentChapterPath.concat("/");
			
			if(!webView.isHighlightMode) {
				if (url.contains("#")) {
					final int tagStartIndex = url
							.lastIndexOf("#");
					webView.isPageTurning = true;
					webView.chapterId = url.substring(tagStartIndex);
				} else {
					webView.isPageTurning = false;
				}
			}
			webView.clearHistory();
			webView.clearCache(true);
			setPageBookmark(readerActivity.currentChapter.getId(),
					bookItem.getBookId());
			Log.d("CRASH",
					"EPUBReaderFragment onLoadWebviewWithNBHNavigation mBookItem.getAccountId() = "
							+ bookItem.getAccountId());

			AppLog.log(EPUPReader.class, "Book Type is  :- "
					+ bookItem.getBookType());

			// The same decryption split as loadChapterHtml, but the base URL here stays the TOC
			// URL, with no xhtml-to-html rewrite.
			if (bookItem.getAccountId() != null
					&& bookItem.getAccountId().equals(Integer.toString(0))) {

				Log.d("CRASH",
						"EPUBReaderFragment loadChapterToWebview true");

				String urlData = AesDecryptor
						.decryptFileWithKey(url,
								readerActivity.keyString,
								readerActivity.ivString, readerActivity);

				webView.loadDataWithBaseURL(url, urlData,
						"application/xhtml+xml", "utf-8", "");
			} else {

				Log.d("CRASH",
						"EPUBReaderFragment loadChapterToWebview false");

				AppPreferences appPref = AppPreferences.getInstance(readerActivity);
				String key = contentLoader.decrypt(appPref.getGooglePlayString(ReaderActivity.bookId));
				String urlData = AesDecryptor
						.decryptFile(url, readerActivity,key);

				webView.loadDataWithBaseURL(url, urlData,
						"application/xhtml+xml", "utf-8", "");
			}
		} 
		catch (NullPointerException e) {

			Log.d("CRASH",
					"EPUBReaderFragment loadChapterToWebviewFromTOC");
			readerActivity.showAlert("Error",
					getString(Strings.book_currupted));
		}
	}

	/**
	 * isSearching and titleId tell the WebView which span to look for once the decrypted chapter
	 * has loaded. The menu is invalidated afterwards even if a null caused the error alert.
	 */
	public void loadHighlightedChapter(String highTag) {

		try {
			String url = readerModel.getItemUrl(readerActivity.currentChapter);
			webView.isSearching = true;
			webView.titleId = highTag;
			readerModel.setCurrentSpineItem(readerActivity.currentChapter);
			AppLog.log(getClass(),"Is highlight tag is true " + webView.titleId);
			webView.clearHistory();
			webView.clearCache(true);
			if (bookItem.getAccountId() != null
					&& bookItem.getAccountId().equals(Integer.toString(0))) {

				String urlData = AesDecryptor
						.decryptFileWithKey(url,
								readerActivity.keyString,
								readerActivity.ivString, readerActivity);

				webView.loadDataWithBaseURL(url, urlData,
						"application/xhtml+xml", "utf-8", "");
			} else {
				AppPreferences appPref = AppPreferences.getInstance(readerActivity);
				String key = contentLoader.decrypt(appPref.getGooglePlayString(ReaderActivity.bookId));
				String urlData = AesDecryptor
						.decryptFile(url, readerActivity, key);

				webView.loadDataWithBaseURL(url, urlData,
						"application/xhtml+xml", "utf-8", "");
			}
		} catch (NullPointerException e) {

			Log.d("CRASH",
					"EPUBReaderFragment onLoadWebviewWithNBHNavigation NullPointerException");
			readerActivity.showAlert("Error",
					getString(Strings.book_currupted));

		}
		

		AppLog.log(getClass(),
				"loadChapterToWebview::Invalidate Options Menu");
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(readerActivity);

	}

	/**
	 * At the top of the content (scrollY <= 0) it offers the previous chapter. Otherwise it hides
	 * the panels and flings up at the negated velocity. It always returns true.
	 */
	public boolean scrollUpOrPrevious(View view) {
		if (webView.getScrollY() <= 0) {
			goToPreviousChapter();
		} else {
			
			chapterViewMain.setVisibility(View.GONE);
			chapterViewMainTop.setVisibility(View.GONE);
			readerActivity.hideUi();
			webView.flingScroll(0, -readerActivity.scrollVelocity);

			android.support.v4.app.ActivityCompat.invalidateOptionsMenu(readerActivity);
		}

		return true;
	}

	/**
	 * Stores the target offset and the fullscreen flag on the WebView, then reloads the current
	 * chapter so the view can act on them after loading.
	 */
	public void goToPage(int offset) {
		applyFontSize();
		webView.isFullscreen = true;
		webView.selectionStart = offset;
		
		loadChapterForSpine();
	}

	/**
	 * After the view is torn down it closes the popups, brings back the system UI, and hides the
	 * activity's enhanced fragment.
	 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();
		readerActivity.dismissPopups();
		readerActivity.showSystemUi();
		readerActivity.hideEnhancedFragment();
	}

	/**
	 * saveSettings runs before removeFile, so the position is saved while the book item and the
	 * store are still in use.
	 */
	@Override
	public void onStop() {
		saveSettings();
		libraryClient.removeFile(bookItem);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Clearing the flag tells the activity the fragment is no longer attached.
	 */
	@Override
	public void onDetach() {
		readerActivity.mFragmentAttached = false;
		super.onDetach();
	}

}
