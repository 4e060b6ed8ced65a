/*
 * A web view for book pages that also creates, recolours and deletes highlights and notes. Each
 * constructor runs initWebView, which applies settings, installs the chrome and page clients and
 * registers the script bridge. highlightSelection and addNote first store a ReadingProgress record
 * to get an id, turn it into a "dtN" tag and run Hilite script to mark the page with it.
 * updateSavedHighlight and saveNote later fill in that record using the id kept in highlightId or
 * noteId, so they must follow the matching create call.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.epub.model.TocEntry;
import com.zendanor.keystore.SecureStore;
import com.zendanor.keystore.SecureStoreFactory;
import com.zendanor.util.logging.AppLog;

import java.util.Date;

public class CustomWebView extends WebView implements View.OnLongClickListener {
	private WebSettings webSettings;
	private JavaScriptInterface jsInterface;
	public BookstoreRepository bookStore;
	public ReaderWebViewClient highlightClient;
	SecureStore store;
	protected Context context;
	public boolean scrollEnabled = false;
	public boolean isHighlightMode = false;
	public boolean isNoteMode = false;
	public boolean isEditing = false;
	public boolean isLoaded = false;
	public String pendingScript = "";
	public boolean isPageTurning = false;
	public boolean isSearching = false;
	public boolean isBookmarked = false;
	public boolean isFullscreen = false;
	public String currentColor;
	public String highlightKey;
	/**
	 * Position in the page's current text selection.
	 */
	public int selectionStart = 0;
	public String noteText = "";
	public String purpleColor = "#dfbdf9";
	public String blueColor = "#78b4f3";
	public String greenColor = "#91ec88";
	public String yellowColor = "#ffff55";
	public String redColor = "#ff5b3b";
	public String underlineStyle = "underline";
	public String removeStyle = "removehighlight";
	public String titleId;
	public String chapterId;
	public String highlightTag;
	// Tag ("dtN") of the highlight or note the reader tapped, which the open popup acts on.
	public String selectedId;
	/**
	 * Selects the marking style: 1 purple, 2 blue, 3 green, 4 yellow, 5 red, 6 underline. Any
	 * other value leaves currentColor unchanged and runs an empty script.
	 */
	public int colorIndex = 1;
	protected int pageIndex = 0;
	public boolean actionMenuEnabled = false;
	public boolean isLongPressEnabled = false;
	/**
	 * Record ids of the highlight and note last created here; they stay -1 until the first create
	 * call.
	 */
	private int highlightId = -1;
	private int noteId = -1;


	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	public CustomWebView(Context context) {
		super(context);
		initWebView();
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView();
	}

	/**
	 * Initialize any default web view settings and the custom client
	 */
	@SuppressLint("NewApi")
	private void initWebView() {
		context = getContext();
		bookStore = BookStoreSyncManager.getInstance(context);
		store = SecureStoreFactory.create(context, Context.MODE_PRIVATE);

		webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultFixedFontSize(24);
		// The TEXT_AUTOSIZING layout algorithm exists only from KitKat on, so older versions keep
		// their default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		}
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		// These two setters exist from Jelly Bean on. File pages may read other local files but
		// not content from other origins.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(true);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		setWebChromeClient(new JsAlertChromeClient(getContext()));
		

		highlightClient = new ReaderWebViewClient(getContext(),store);
		setWebViewClient(highlightClient);

		// The bridge is registered under the name it reports itself, so page scripts and the
		// interface agree on one name.
		jsInterface = new JavaScriptInterface(this,context);
		addJavascriptInterface(jsInterface, jsInterface.getInterfaceName());
		setOnLongClickListener(this);
	}

	/**
	 * Milliseconds since the epoch as a decimal string; the records store it as their quote.
	 */
	private String currentTimestamp() {
		Date today = new Date();
		return today.getTime() + "";
	}

	/**
	 * Stores a highlight record: start page 1, book id as anchor, file name as title, and the
	 * current colour and tag. highlightSelection calls this before it sets currentColor and
	 * highlightTag, so those two hold the previous values until updateSavedHighlight overwrites
	 * them. Returns the id assigned by addReadingProgress.
	 */
	public int insertHighlight(String note, String location) {
		EpubBookManager manager = EpubBookManager.getInstance();
		ReadingProgress highlightitem = new ReadingProgress();
		highlightitem.setStartPage(1);
		String bookId = manager.getBookEntry().getBookId();
		highlightitem.setAnchor(bookId);
		String fileName = manager.getFileName();
		highlightitem.setTitle(fileName);
		highlightitem.setNote(note);
		highlightitem.setHighlight(location);
		highlightitem.setBookmark(this.currentColor);
		highlightitem.setQuote(currentTimestamp());
		highlightitem.setLocation(highlightTag);
		highlightitem.setPageNumber(0);
		highlightitem.setTotalPages(1);
		Log.d("HIGH", "insertHighlight highlightitem = "
				+ highlightitem.toString());
		return manager.addReadingProgress(highlightitem);
	}

	/**
	 * Stores a note record with start page 2. addNote calls this before it sets noteText, so the
	 * stored language value is the previous note text until saveNote replaces it.
	 */
	public int insertNote(String text,String highlight, String note) {
		EpubBookManager manager = EpubBookManager.getInstance();
		ReadingProgress noteItem = new ReadingProgress();
		noteItem.setAnchor(manager.getBookEntry().getBookId());
		noteItem.setTitle(manager.getFileName());
		noteItem.setNote(text);
		noteItem.setStartPage(2);
		noteItem.setHighlight(highlight);
		noteItem.setQuote(currentTimestamp());
		noteItem.setLanguage(noteText);
		noteItem.setLocation(note);
		noteItem.setBookmark(currentColor);
		noteItem.setPageNumber(0);
		noteItem.setTotalPages(1);
		noteItem.setCompleted(false);
		return manager.addReadingProgress(noteItem);
	}

	/**
	 * For example, record id 42 with colorIndex 2 gives tag "dt42" and runs
	 * Hilite.makeHighlight('dt42','#78b4f3');. selectedId is set so the colour popup acts on this
	 * new highlight.
	 */
	public void highlightSelection() {

		
		highlightId = insertHighlight(null, null);
		String location = "dt" + highlightId;
		highlightTag = location;
		// The colour popup shown with the new highlight acts on it.
		selectedId = location;
		String jscript = "";
		switch (colorIndex) {
		case 1:
			currentColor = purpleColor;
			jscript = "Hilite.makeHighlight('" + highlightTag + "','"
					+ purpleColor + "');";
			break;
		case 2:
			currentColor = blueColor;
			jscript = "Hilite.makeHighlight('" + highlightTag + "','" + blueColor
					+ "');";
			break;
		case 3:
			currentColor = greenColor;
			jscript = "Hilite.makeHighlight('" + highlightTag + "','" + greenColor
					+ "');";
			break;
		case 4:
			currentColor = yellowColor;
			jscript = "Hilite.makeHighlight('" + highlightTag + "','" + yellowColor
					+ "');";
			break;
		case 5:
			currentColor = redColor;
			jscript = "Hilite.makeHighlight('" + highlightTag + "','" + redColor
					+ "');";
			break;
		case 6:
			currentColor = underlineStyle;
			jscript = "Hilite.makeHighlight('" + highlightTag + "','"
					+ underlineStyle + "');";
			break;
		default:
			break;
		}
		JavaScriptInterface.loadJavascript(jscript,this);
	}

	/**
	 * This follows highlightSelection, but it calls Hilite.makeNote, stores the text in noteText
	 * and leaves selectedId as it was.
	 */
	public void addNote(String text) {
		noteId = insertNote(null, null, null);
		String location = "dt" + noteId;
		highlightTag = location;
		String jscript = "";
		noteText = text;
		switch (colorIndex) {
		case 1:
			currentColor = purpleColor;
			jscript = "Hilite.makeNote('" + highlightTag + "','" + purpleColor
					+ "');";
			break;
		case 2:
			currentColor = blueColor;
			jscript = "Hilite.makeNote('" + highlightTag + "','" + blueColor
					+ "');";
			break;
		case 3:
			currentColor = greenColor;
			jscript = "Hilite.makeNote('" + highlightTag + "','" + greenColor
					+ "');";
			break;
		case 4:
			currentColor = yellowColor;
			jscript = "Hilite.makeNote('" + highlightTag + "','" + yellowColor
					+ "');";
			break;
		case 5:
			currentColor = redColor;
			jscript = "Hilite.makeNote('" + highlightTag + "','" + redColor
					+ "');";
			break;
		case 6:
			currentColor = underlineStyle;
			jscript = "Hilite.makeNote('" + highlightTag + "','" + underlineStyle
					+ "');";
			break;
		default:
			break;
		}
		JavaScriptInterface.loadJavascript(jscript,this);
	}

	/**
	 * Every "dt" is stripped before parsing, so "dt12" gives 12. A null or non-numeric tag leaves
	 * tagId null for the lookup. Records with a positive page number are kept, marked not
	 * completed and given zero total pages; all others are deleted.
	 */
	public void removeHighlight(String dt) {
		Integer tagId = null;
		EpubBookManager manager = EpubBookManager.getInstance();
		String Tag = null;

		if (dt != null) {
			Tag = dt.replace("dt", "");
		}
		try {
			tagId = Integer.parseInt(Tag);
		} catch (NumberFormatException e) {
		}

		ReadingProgress item = manager.getReadingProgress(tagId);
		if (item != null) {
			if (item.getPageNumber() > 0) {
				item.setCompleted(false);
				item.setTotalPages(0);
				manager.saveReadingProgress(item);
			} else {
				manager.deleteReadingProgress(tagId);
			}
		}
	}

	/**
	 * dt must not be null, because replace runs outside the try. A missing record or a save
	 * failure is caught and printed.
	 */
	public void updateHighlight(String dt, String color) {
		String Tag = dt.replace("dt", "");
		Integer tagId = null;
		try {
			tagId = Integer.parseInt(Tag);
		} catch (NumberFormatException e) {

		}
		EpubBookManager manager = EpubBookManager.getInstance();
		ReadingProgress item = manager.getReadingProgress(tagId);
		try {
			item.setBookmark(color);

			if (item.getPageNumber() > 0)
				item.setCompleted(false);

			manager.saveReadingProgress(item);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The record comes from noteId, set by the last addNote, not from the tag argument; the tag is
	 * stored as its location. noteText takes the current table-of-contents entry id, or the file
	 * name if none. An empty or null selection deletes the record and removes the mark with
	 * Hilite.removeNote('dtN').
	 */
	public void saveNote(String value, String selection, String tag) {

		AppLog.log(this.getClass(), "updateNoteFromJavaScript::" + selection
				+ "::" + value);
		EpubBookManager manager = EpubBookManager.getInstance();
		ReadingProgress item = manager.getReadingProgress(noteId);
		item.setAnchor(manager.getBookEntry().getBookId());
		item.setStartPage(2);
		item.setNote(value);
		item.setTitle(manager.getFileName());
		item.setHighlight(selection);
		item.setStartPage(2);
		item.setTitle(manager.getFileName());
		TocEntry entry = manager.getCurrentTocEntry();
		if (entry != null) {
			item.setNoteText(entry.getId());
		} else {
			item.setNoteText(manager.getFileName());
		}
		item.setLanguage(noteText);
		item.setLocation(tag);
		item.setBookmark(currentColor);
		item.setPageNumber(0);
		item.setTotalPages(1);
		if ((selection == null) || selection.equals("")) {
			manager.deleteReadingProgress(noteId);
			String jscript = "";
			jscript = "Hilite.removeNote('" + "dt" + noteId + "');";
			JavaScriptInterface.loadJavascript(jscript,this);

		} else {
			manager.saveReadingProgress(item);
		}
	}

	/**
	 * This completes the record from the last highlightSelection with its colour, tag, text and
	 * chapter. An empty or null selection deletes the record instead, and any exception is
	 * printed.
	 */
	public void updateSavedHighlight(String value, String selection) {
		EpubBookManager manager = EpubBookManager.getInstance();
		ReadingProgress item = manager.getReadingProgress(highlightId);
		try {
			item.setBookmark(currentColor);
			item.setLocation(highlightTag);
			item.setNote(value);
			item.setStartPage(1);
			item.setHighlight(selection);
			String name = manager.getFileName();
			System.out.println("Title id is ::" + name);
			item.setTitle(name);
			TocEntry entry = manager.getCurrentTocEntry();
			if (entry != null) {
				item.setNoteText(entry.getId());
			} else {
				item.setNoteText(manager.getFileName());
			}
			if (item.getPageNumber() > 0) {
				item.setCompleted(false);
			}
			if ((selection == null) || selection.equals("")) {
				manager.deleteReadingProgress(highlightId);
			} else {
				manager.saveReadingProgress(item);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A text selection in the page opens the reader's selection menu (highlight, note).
	 */
	@Override
	public ActionMode startActionMode(ActionMode.Callback callback, int type) {
		// Inside an EPUPReader that has a selectionCallback, that callback replaces the one
		// offered, so text selection opens the reader's menu.
		if (context instanceof EPUPReader && ((EPUPReader) context).selectionCallback != null)
			return super.startActionMode(((EPUPReader) context).selectionCallback, type);
		return super.startActionMode(callback, type);
	}

	@Override
	public void createContextMenu(ContextMenu menu) {
		super.createContextMenu(menu);
	}

	@Override
	public void flingScroll(int vx, int vy) {
		AppLog.log(this.getClass(), "flingScroll is called");
		super.flingScroll(vx, vy);
		// After a fling, the current position is reported to onScrollChanged with the same old and
		// new coordinates.
		onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
	}

	public JavaScriptInterface getJavaScriptInterface() {
		return jsInterface;
	}

	@Override
	public boolean onLongClick(View v) {
		onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
		System.out.println("Inside On Longpress CustomWebView");

		// Returning false leaves the long press unconsumed, so the web view's default handling,
		// such as text selection, still runs.
		return false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		try {
			// If the web view throws while handling a touch, the event is reported as consumed.
			result = super.onTouchEvent(event);
		} catch (Exception ex) {
			// touch errors from the web view are ignored
		}
		return result;
	}

}
