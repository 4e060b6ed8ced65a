/*
 * Intercepts link clicks and page loads in the reader WebView. shouldOverrideUrlLoading maps an
 * in-book link to a spine item, decrypts that item and loads it as data, while onPageStarted shows
 * a non-cancelable progress dialog. onPageFinished injects the page scripts. It then reads the
 * WebView's flags and the model's getFontSize value and posts one of the small delayed handlers
 * that finish the load. Highlights are drawn by HighlightTask instances started through
 * startHighlightTask, which keeps only the newest. hashLinkPending and navigationInProgress carry
 * state between callbacks.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bookstore.reader.activity.HighlightStyles;
import com.zendanor.client.android.bookstore.reader.activity.ReaderActivity;
import com.zendanor.client.android.bookstore.reader.commons.view.RetailProgressDialog;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.preferences.AppPreferences;
import com.zendanor.crypto.AesDecryptor;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.keystore.SecureStore;
import com.zendanor.util.logging.AppLog;

import java.util.List;

public class ReaderWebViewClient extends WebViewClient {
	/**
	 * Set from the view passed to each callback, so the handlers act on whichever WebView last
	 * reported a load. It is null until the first callback.
	 */
	CustomWebView webView;
	/**
	 * Shown in onPageStarted and dismissed by the branches and handlers that finish a page load.
	 */
	ProgressDialog progressDialog;
	/**
	 * The most recent task; startHighlightTask replaces it and cancelHighlightTask cancels it.
	 */
	public HighlightTask highlightTask;
	Context context;
	/**
	 * Static, so it is shared by every client instance. It is false from a task's onPreExecute
	 * until that task finishes or is cancelled.
	 */
	static boolean sTaskFinished = false;
	/**
	 * Set when a finished page's last path segment contains '#'. It is checked by the later
	 * branches of the same onPageFinished call and cleared when the hash branch runs.
	 */
	boolean hashLinkPending = false;
	/**
	 * When true, the next onPageFinished skips injecting the page scripts. It is set after a
	 * page-turn or search load and cleared by the other branches.
	 */
	boolean navigationInProgress = false;
	private SecureStore settings;
	private static boolean sEnabled = false;
	private HighlightStyles highlightStyles;

	public ReaderWebViewClient(Context context, SecureStore settings) {
		this.context = context;
		progressDialog = new RetailProgressDialog(context);
		this.settings = settings;

	}

	/**
	 * A task that has not finished is cancelled with interruption before a fresh one starts, so
	 * only the newest task is kept in highlightTask. A new instance is built each time because an
	 * AsyncTask can execute only once.
	 */
	final void startHighlightTask() {
		AppLog.log(this.getClass(), "Call Highlight Task");
		if (highlightTask == null) {
			highlightTask = new HighlightTask(this);
			highlightTask.execute();
		} else if (highlightTask != null&& highlightTask.getStatus() == AsyncTask.Status.FINISHED) {
			highlightTask = new HighlightTask(this);
			highlightTask.execute();
		} else if (highlightTask != null) {
			highlightTask.cancel(true);
			highlightTask = new HighlightTask(this);
			highlightTask.execute();
		}

	}

	static void evaluateJavascript(String js, WebView webview) {
		JavaScriptInterface.loadJavascript(js, webview);
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	public static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * Does nothing before the first task exists; cancelling a task that has already finished has
	 * no effect.
	 */
	public void cancelHighlightTask() {
		if (highlightTask != null) {
			highlightTask.cancel(true);
		}
	}

	/**
	 * Reads the saved records for the current book id and file from the model singleton and sends
	 * one script call for each record that is drawn. The shown callers run it on the task's
	 * background thread.
	 */
	public void applyHighlights(HighlightTask task) {
		try {
			if (!task.isCancelled()) {
	
				EpubBookManager instance = EpubBookManager.getInstance();
				final List<ReadingProgress> highlights = instance.queryList(
						instance.getBookEntry().getBookId(),
						instance.getFileName());
				// A null or empty list draws nothing.
				if (highlights != null && highlights.size() > 0) {
					for (int i = 0; i < highlights.size(); i++) {
						
						ReadingProgress highlight = highlights.get(i);
						
						String cfi = highlight.getNote();
	
						String color = highlight.getBookmark();
	
	
						final String id = highlight.getLocation();
	
						// Records with getStartPage 2 are applied as notes and records with 1 as
						// highlights, in each case only when getTotalPages is 1; any other value
						// is skipped. getNote supplies the xpath argument, getLocation the id and
						// getBookmark the color.
						if (highlight.getStartPage() == 2) {
							// Cancellation is checked before each call, so a replaced task stops
							// drawing at its next record.
							if (task.isCancelled()) {
								break;
							}
							if(highlight.getTotalPages()==1)
							    evaluateJavascript("Hilite.applyNoteFromXpath('" + escapeJs(cfi)	+ "','" + escapeJs(id) + "','" + escapeJs(color) + "');", webView);						} else if (highlight.getStartPage() == 1) {
							if (task.isCancelled()) {
								break;
							}
							AppLog.log(this.getClass(), id + " Highlight color" + color);
							if(highlight.getTotalPages()==1)
							evaluateJavascript("Hilite.applyHighlightFromXpath('"+ escapeJs(cfi) + "','" + escapeJs(id) + "','" + escapeJs(color) + "');", webView);
						}
	
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the pass and is only logged, so the task still reaches its
			// post-execute step.
			Log.e("ReaderWebViewClient", "Failed to apply highlights", e);
		}
	}
	

	@Override
	public void onPageFinished(WebView view, String url) {
		System.out.println("Inside on page onPageFinished::" + url);
		// Stored in the field because the delayed handlers read the WebView from it.
		webView = (CustomWebView) view;
		final EpubBookManager model = EpubBookManager.getInstance();
		// Scripts and theme are applied on a fresh load; this is skipped while
		// navigationInProgress is true.
		if (!navigationInProgress) {
			System.out.println("1::onPageFinished:: injectJavascript " + url);
			webView.getJavaScriptInterface().injectJavascript();
			highlightStyles = new HighlightStyles((EPUPReader) context);
			evaluateJavascript("addJavascript('"+ model.getThemeFromPrefs((EPUPReader) context)+ "')", webView);
			evaluateJavascript("addTheme('"+ model.getThemeFromPrefs((EPUPReader) context)+ "')", webView);
			evaluateJavascript("display('"+ model.getThemeFromPrefs((EPUPReader) context)+ "')", webView);
			evaluateJavascript("addtableEvents()", webView);
			evaluateJavascript("show_video_1()", webView);
			evaluateJavascript("addImageListener()", webView);
		}

		// The branches below are tried in a fixed order, so when several flags are set only the
		// first takes effect. Each flag branch clears its own flag except isSearching, which
		// HighlightTask clears once its highlights are done.
		if (model.getFontSize() == 1) {

			if (!webView.isPageTurning && !webView.isSearching	&& !webView.isHighlightMode) {
				// For a URL ending in ch1.xhtml#s2, field0 is ch1.xhtml#s2, so hashLinkPending
				// becomes true. That routes the load to the hash branch below unless isLoaded or
				// isEditing is set.
				String field0 = url.substring(url.lastIndexOf('/') + 1);
				if (field0.contains("#")) {
					AppLog.log(this.getClass(), "Content link is " + field0);
					hashLinkPending = true;
				}
			}

			if (webView.isHighlightMode) {
				System.out.println("onPageFinished:: search word is  "+ webView.highlightKey);
				// search1 receives the highlight key escaped for a single-quoted literal.
				evaluateJavascript("search1('" + escapeJs(webView.highlightKey) + "')",webView);
				webView.isHighlightMode = false;
				progressDialog.dismiss();
				android.support.v4.app.ActivityCompat.invalidateOptionsMenu(model.getReaderCallback());

			} else if (webView.isLoaded) {
				System.out.println("customWebView.isbookmark "+ webView.isLoaded);
				webView.isLoaded = false;
				// The saved-position scroll is posted on the view and runs 600 ms later.
				webView.postDelayed(new ScrollToSavedPositionRunnable(this,	model), 600);

			} else if (webView.isEditing) {

				System.out.println("2::-->Inside on previous page implementation ::"+ url);
				webView.isEditing = false;
				// gotoLast runs at once; the position report, highlights and dialog dismissal
				// follow 500 ms later in ReloadPositionHandler.
				evaluateJavascript("gotoLast()", webView);
				Handler handler = new ReloadPositionHandler(this, model);
				handler.sendEmptyMessageDelayed(0, 500);
				navigationInProgress = false;

			} else if (webView.isPageTurning) {

				System.out.println("3::Inside on page onPageFinished anchor link::"+ webView.chapterId);
				webView.isPageTurning = false;
				// chapterId keeps its leading '#', as set in shouldOverrideUrlLoading.
				evaluateJavascript(	"gotoAnchor('" + escapeJs(webView.chapterId) + "')", webView);
				progressDialog.dismiss();
				new ReaderPositionHandler(this,	model).sendEmptyMessageDelayed(0, 500);
				navigationInProgress = true;

			} else if (webView.isSearching) {

				System.out.println("Inside on page onPageFinished isHighlightLink link::"+ webView.titleId);
				Handler ahandler = new HighlightLinkHandler(this, model);
				ahandler.sendEmptyMessageDelayed(0, 700);
				navigationInProgress = true;

			} else if (hashLinkPending) {

				// if the hashvalue is pending then make the web view visible
				System.out.println("5::Inside Vertical  content Link ::"+ url);
				hashLinkPending = false;
				new ShowWebViewHandler(this).sendEmptyMessageDelayed(0,	500);

				navigationInProgress = false;

			} else {
				System.out.println("6::-->Inside on page onPageFinished Else ::"+ url);
				webView.isEditing = false;
				progressDialog.dismiss();
				android.support.v4.app.ActivityCompat.invalidateOptionsMenu(model.getReaderCallback());
				
				// book.xhtml#dt4 and book.xhtml#p2 both post nothing here. book.xhtml, having no
				// hash and not being about:blank, posts HashNavigationHandler after 500 ms.
				boolean isHighlightHash = url.contains("#dt");
				boolean isNavigateHash = url.contains("#")
						&& !isHighlightHash;
				if (isHighlightHash) {
					System.out.println("Inside on page onPageFinished Else  isHighlightHash::"+ url);

				} else if (!isNavigateHash && !url.equals("about:blank")) {

					new HashNavigationHandler(this, url, model).sendEmptyMessageDelayed(0,	500);

				}

				navigationInProgress = false;
				// Returning here skips ReaderPageHandler, ShowReaderHandler and the superclass
				// call.
				return;
			}

			// Every earlier branch of this path reaches this line, adding a position report 1000
			// ms after the load.
			new ReaderPageHandler(this, model).sendEmptyMessageDelayed(0,1000);
		
		}

		// Horizontal page turns

		else if (model.getFontSize() == 2 || model.getFontSize() == 3) {

			// Unlike the path above, hash detection here does not check isHighlightMode.
			if (!webView.isPageTurning && !webView.isSearching) {
				String field0 = url.substring(url.lastIndexOf('/') + 1);
				AppLog.log(this.getClass(), "Content link is " + field0);

				if (field0.contains("#")) {
					hashLinkPending = true;
				}
			}
			if (webView.isHighlightMode) {
				
				
				// Pagination and the scroll width are requested before search1 in the same pass.
				evaluateJavascript("pagination(" + model.getFontSize() + ")",
						webView);
				evaluateJavascript("getScrollwidth()", webView);
				evaluateJavascript("search1('" + escapeJs(webView.highlightKey) + "')",
						webView);

				webView.isHighlightMode = false;
				progressDialog.dismiss();
				android.support.v4.app.ActivityCompat.invalidateOptionsMenu(model.getReaderCallback());

			} else if (webView.isLoaded) {
				webView.isLoaded = false;
				AppLog.log(this.getClass(), "Bookmark option is ::"
						+ webView.pendingScript);
				// BookmarkHandler restores the position held in pendingScript 500 ms later.
				new BookmarkHandler(this, model).sendEmptyMessageDelayed(0,
						500);

			} else if (webView.isEditing) {

				webView.isEditing = false;
				new BackwardScrollHandler(this, model).sendEmptyMessageDelayed(
						0, 500);
				navigationInProgress = false;

			} else if (webView.isPageTurning) {

				System.out.println("Inside on page onPageFinished anchor link::"
						+ webView.chapterId);
				webView.isPageTurning = false;
				evaluateJavascript("pagination(" + model.getFontSize() + ")",
						webView);
				evaluateJavascript("getScrollwidth()", webView);
				// The anchor jump itself waits 500 ms in GotoAnchorHandler, after pagination has
				// been requested here.
				new GotoAnchorHandler(this).sendEmptyMessageDelayed(0,
						500);
				navigationInProgress = true;

			} else if (webView.isSearching) {

				System.out.println("Inside on page onPageFinished isHighlightLink link::"
						+ webView.titleId);
				evaluateJavascript("pagination(" + model.getFontSize() + ")",
						webView);
				evaluateJavascript("getScrollwidth()", webView);
				new HighlightRefreshHandler(this).sendEmptyMessageDelayed(0,
						700);
				navigationInProgress = true;
			} else if (hashLinkPending) {

				System.out.println("Inside Horizontal content Link ::" + url);
				hashLinkPending = false;
				new AnchorPointHandler(this, model).sendEmptyMessageDelayed(0,
						600);

				navigationInProgress = false;

			} else if (webView.isFullscreen) {

				// Within onPageFinished, only this path reads isFullscreen.
				webView.isFullscreen = false;
				new PaginationScrollHandler(this, model).sendEmptyMessageDelayed(
						0, 500);

				navigationInProgress = false;
			} else {

				System.out.println("Inside PageFinishedHorizontal Else ::" + url);
				// The default case posts PaginationResetHandler and returns, skipping
				// ShowReaderHandler and the superclass call.
				new PaginationResetHandler(this, model).sendEmptyMessageDelayed(
						0, 500);

				navigationInProgress = false;
				return;
			}
		}
		// Reached after any branch that does not return, including when getFontSize is not 1, 2 or
		// 3. It refreshes the menu and hides the system UI 1000 ms later.
		new ShowReaderHandler(this).sendEmptyMessageDelayed(0, 1000);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		AppLog.log(this.getClass(), "OnPageStarted:: for url--->" + url);
		webView = (CustomWebView) view;
		// The user cannot dismiss the dialog; it stays until a finishing branch or handler
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		webView.isNoteMode = false;

		super.onPageStarted(view, url, favicon);

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Always returns true, so the WebView never loads a clicked URL itself. Web and mailto
		// links go to other apps, and book links are loaded here as decrypted data.
		Log.i("ShouldOverrideUrlLoading","ShouldOverrideUrlLoading Url Name::" + url);
		webView = (CustomWebView) view;
		if (url.startsWith("http://") || url.startsWith("https://")|| url.startsWith("www")) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(i);

		} else if (url.startsWith("mailto:")) {
			// Only the recipient from the mailto URL is passed on, and the subject is set empty.
			MailTo mt = MailTo.parse(url);
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
			i.putExtra(Intent.EXTRA_SUBJECT, "");
			context.startActivity(i);

		}

		else {
			Log.i("CustomWebViewClient",
					"Inside shouldOverrideUrlLoading last else URL::" + url);
			EpubBookManager model = EpubBookManager.getInstance();
			// Only the last path segment is matched against the spine. For ../Text/ch2.xhtml#p4,
			// the href is ch2.xhtml and chapterId becomes #p4. isPageTurning is also set, so
			// onPageFinished jumps to that anchor.
			String field = url.substring(url.lastIndexOf('/') + 1);

			if (field.contains("#")) {
				int loc = field.lastIndexOf("#");

				webView.isPageTurning = true;
				webView.chapterId = field.substring(loc);


				field = field.substring(0, loc);
			} else {
				webView.isPageTurning = false;

			}

			model.getBookPackage();
			((EPUPReader) context).currentChapter = model.findSpineItemByHref(field);
			SpineItem spine = ((EPUPReader) context).currentChapter;

			boolean ALL_ITEMS = false;
			if (spine != null) {

				// Only spine items whose linear value is absent or "yes" are loaded. Other items,
				// and links that match no spine item, are consumed without loading anything.
				if (spine.getLinear() == null
						|| spine.getLinear().equals("yes")) {
					ALL_ITEMS = true;
				}

				if (spine != null && ALL_ITEMS) {
					AppLog.log(this.getClass(),
							"spine  linear for  for anchor tag is "
									+ spine.getLinear());
					// The model's index, file name and table-of-contents selection are updated
					// before the load, because the finishing handlers read the file name from the
					// model.
					model.setCurrentIndex(spine.getIndex());
					model.setFileName(spine.getId());
					String spineurl = model.getItemUrl(spine);
					model.selectToc(spine);

					AppLog.log(this.getClass(), "spine  url for anchor tag is "
							+ spineurl);
					String baseurl = spineurl.substring(0,
							spineurl.lastIndexOf('/'));
					model.getBookEntry();

					// A book id without '_' is decrypted with a key read from preferences and
					// unlocked through the secure store. An id with '_' goes through the model's
					// decryptContent instead.
					if (!ReaderActivity.bookId.contains("_")) {
						String drmKey = null;
						AppPreferences instance = AppPreferences.getInstance(context);
						String googleKey = instance.getGooglePlayString(ReaderActivity.bookId);
						drmKey = settings.decrypt(googleKey);
						String buildDrmHtml = AesDecryptor.decryptFile(spineurl, context, drmKey);
						// Using the spine URL as the base lets relative links and resources in the
						// chapter resolve. This load fires onPageStarted and onPageFinished again.
						view.loadDataWithBaseURL(spineurl, buildDrmHtml,"application/xhtml+xml", "utf-8", "");
						
					}
					else {
							String buildPageHtml = model.decryptContent(spineurl,
									model.getSelectedText(),
									model.getUriString());
							view.loadDataWithBaseURL(spineurl, buildPageHtml,
									"application/xhtml+xml", "utf-8", "");
						}
				}
			}

		}
		return true;
	}
}
