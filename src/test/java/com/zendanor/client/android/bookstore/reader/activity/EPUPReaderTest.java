/*
 * Runs the reader end to end under Robolectric. setUp clears the recorded scripts, starts a
 * subscribed stub server and signs in. Each test opens the book from the home tile, with openBook
 * advancing two seconds of looper time until the first page has loaded. It then uses menus, the
 * settings panel, swipes, taps or the page's JavaScript interface, and checks the activity's
 * fields, the HTML last loaded into the web view, the scripts in PageScripts.run and the stored
 * preferences. Two shadows make this possible: PageWebView fires the page-started and
 * page-finished callbacks after each load, and FileImageDecoder lets ImageView decode a file. The
 * later tests cover the PRE-test advisory, a broken or outdated stored book, paged navigation and
 * resetting the font and alignment.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ImageDecoder;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.dorronex.quiz.TestActivity;
import com.dorronex.quiz.db.TestTypeDao;
import com.galrano.grs.HomePage;
import com.galrano.grs.OpenBook;
import com.galrano.grs.R;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.reader.ColorResIds;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.Strings;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.commons.view.web.CustomWebView;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;
import com.zendanor.client.android.bookstore.reader.commons.view.web.PageScripts;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;

import com.zendanor.epub.model.TocEntry;
import com.zendanor.preferences.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The reading jobs of the bundled book, each started as the program starts it: the book tile on
 * the home page after a subscribed sign-in. No JavaScript runs here, so a page's calls into the
 * app are made by calling its JavaScript interface, and what the app asks the page to run is read
 * from the scripts the web views were given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EPUPReaderTest.PageWebView.class, EPUPReaderTest.FileImageDecoder.class })
public class EPUPReaderTest {

	/** A web view whose pages finish loading as a browser's do (PageScripts keeps its scripts). */
	@Implements(WebView.class)
	public static class PageWebView extends PageScripts {
		/**
		 * Records the load through PageScripts, then tells the web view client the page started
		 * and finished, as a browser would; with no client set there is no one to tell.
		 */
		@Implementation
		@Override
		protected void loadDataWithBaseURL(final String baseUrl, String data, String mimeType,
				String encoding, String historyUrl) {
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
			final WebView view = (WebView) realView;
			if (getWebViewClient() == null)
				return;
			// The callbacks are posted rather than called, so the code that asked for the load
			// finishes first; settle() or any idle of the main looper runs them.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					getWebViewClient().onPageStarted(view, baseUrl, null);
					getWebViewClient().onPageFinished(view, baseUrl);
				}
			});
		}
	}

	/**
	 * Robolectric's image decoder lacks the file form of API 35 (with a length), which ImageView
	 * takes for a file URI; it is led to the stream form.
	 */
	@Implements(ImageDecoder.class)
	public static class FileImageDecoder extends ShadowImageDecoder {
		/**
		 * The file form with a length is answered through the stream form over the same descriptor
		 * with a 4096-byte buffer; length is not used.
		 */
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length,
				boolean preferAnimation, ImageDecoder.Source source) throws IOException {
			return ShadowImageDecoder.nCreate(new FileInputStream(fd), new byte[4096],
					preferAnimation, source);
		}
	}

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		// run is static and lives across tests, so it is cleared first; otherwise ran() could
		// match a script recorded by an earlier test.
		PageScripts.run.clear();
		server = SignedIn.subscribedServer();
		SignedIn.signInDemo();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper on for a while, as the reader's delayed page steps need. */
	static void settle() {
		// idleFor advances Robolectric's clock, so delayed steps run without the test waiting in
		// real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static File bookFolder() {
		// Where the unpacked GRS9 book lies on external storage; its parent folder, book/GRS9, is
		// removed when a broken book is cleared.
		return new File(Environment.getExternalStorageDirectory(), "book/GRS9/GRS9");
	}

	/** The home page's book tile tapped; the PRE-test advisory, when it shows, is answered Cancel. */
	static HomePage tapBookTile() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.iv_book).performClick();
		AlertDialog advisory = ShadowAlertDialog.getLatestAlertDialog();
		// The advisory does not show on every tap, for example once it has been answered or the
		// PRE test is done, so Cancel is pressed only when it is showing.
		if (advisory != null && advisory.isShowing())
			advisory.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		return home;
	}

	/** From the tile to the reader on the page it opens at, once that page has loaded. */
	static ActivityController<EPUPReader> openBook() throws Exception {
		// fromTile performs the launch; settle then runs the reader's delayed steps until its
		// first page has loaded.
		ActivityController<EPUPReader> reader = OpenBook.fromTile();
		settle();
		return reader;
	}

	static String page(EPUPReader reader) {
		// The HTML last given to the reader's web view; with no JavaScript running, page text is
		// checked here rather than on screen.
		return shadowOf(reader.webReaderFragment.webView).getLastLoadDataWithBaseURL().data;
	}

	static boolean ran(String script) {
		// An exact match against the recorded scripts, so the expected string must have the same
		// quotes and spacing.
		return PageScripts.run.contains(script);
	}

	@Test
	public void opensTheBookFromTheTile() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.iv_book).performClick();
		AlertDialog advisory = ShadowAlertDialog.getLatestAlertDialog();
		// The advisory is titled after the book; Cancel skips the PRE test and lets the book open.
		assertEquals("GRS9 message", shadowOf(advisory).getTitle().toString());
		advisory.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// Robolectric starts no activities by itself, so each screen of the launch is built from
		// the intent that the one before it sent.
		Intent open = OpenBook.started(ReaderActivity.class);
		Robolectric.buildActivity(ReaderActivity.class, open).setup();
		EPUPReader reader = Robolectric.buildActivity(EPUPReader.class, OpenBook.started(EPUPReader.class))
				.setup().get();

		assertEquals(1, BookstoreTestSupport.rows("bookshelf", "_id=?", "GRS9"));
		// Read as ISO-8859-1, the stored chapter file must not contain "cornea", while the page
		// loaded into the web view does.
		String stored = new String(Files.readAllBytes(
				new File(bookFolder(), "OEBPS/html/chapter1.xhtml").toPath()), "ISO-8859-1");
		assertFalse(stored.contains("cornea"));
		assertEquals("chapter1", reader.currentChapter.getId());
		assertTrue(page(reader).contains("The cornea is the clear front window of the eye."));
	}

	@Test
	public void readsTheChapterWithTitleThemeAndBrightness() throws Exception {
		// Theme 1 and brightness 4 are stored before the open, so the reader must apply both as it
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("EpubBookSettings", Context.MODE_PRIVATE).edit()
				.putInt("reader_theme", 1).commit();
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setReaderBrightness(4);

		EPUPReader reader = openBook().get();

		assertTrue(page(reader).contains("<h1 id=\"c1\">Chapter 1 - The Cornea</h1>"));
		assertEquals("Ophthalnic Pathology", reader.getTitle().toString());
		assertTrue(ran("addTheme('1')"));
		assertTrue(ran("display('1')"));
		// The page gets addTheme('1') and the layout behind the web view takes the sepia color.
		assertEquals(reader.getResources().getColor(ColorResIds.reader_sepia_backgroud),
				((ColorDrawable) reader.webReaderFragment.webviewLayout.getBackground()).getColor());
		// Stored brightness 4 shows as a window brightness of 0.25.
		assertEquals(0.25f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	/** A swipe over the page, as the touch screen reports it: dx and dy in pixels. */
	static void swipe(EPUPReader reader, float dx, float dy) {
		View view = reader.webReaderFragment.webView;
		long now = SystemClock.uptimeMillis();
		// Centered on (240, 300): the gesture starts half a delta before the center and ends half
		// a delta past it, so dx −300 moves x from 390 to 90.
		float x = 240 - dx / 2, y = 300 - dy / 2;
		// The events go straight to the reader's onTouch, the web view's touch listener, with a
		// move halfway between down and up.
		reader.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		reader.onTouch(view, MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + dx / 2,
				y + dy / 2, 0));
		reader.onTouch(view, MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x + dx, y + dy,
				0));
		settle();
	}

	@Test
	public void turnsChaptersInScrollMode() throws Exception {
		EPUPReader reader = openBook().get();
		EpubReaderFragment fragment = reader.webReaderFragment;

		// In the default scroll mode an upward swipe of 300 px shows the bottom chapter button,
		// and clicking it loads chapter2.
		swipe(reader, 0, -300);
		assertEquals(View.VISIBLE, fragment.chapterViewMain.getVisibility());
		fragment.chapterViewMain.performClick();
		settle();
		assertEquals("chapter2", reader.currentChapter.getId());
		assertTrue(page(reader).contains("Chapter 2 - The Retina"));

		// A downward swipe shows the top button; it goes back to chapter1 and asks the page for
		// gotoLast().
		swipe(reader, 0, 300);
		assertEquals(View.VISIBLE, fragment.chapterViewMainTop.getVisibility());
		fragment.chapterViewMainTop.performClick();
		settle();
		assertEquals("chapter1", reader.currentChapter.getId());
		assertTrue(ran("gotoLast()"));

		// A further downward swipe in chapter1, the first chapter, has no earlier chapter to go to
		// and shows the no_more_chapter toast.
		swipe(reader, 0, 300);
		assertEquals(reader.getString(Strings.no_more_chapter), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensAChapterFromTheContents() throws Exception {
		EPUPReader reader = openBook().get();
		shadowOf(reader).clickMenuItem(ViewIds.reader_mainmenu_toc);
		NotebookActivity notebook = Robolectric.buildActivity(NotebookActivity.class,
				OpenBook.started(NotebookActivity.class)).setup().get();
		settle();
		ListView contents = (ListView) notebook.findViewById(ViewIds.toc_list);
		ListAdapter entries = contents.getAdapter();
		// Nine entries; entry 4 is the first section of chapter 2 at depth 1, and its label begins
		// with one tab for that depth.
		assertEquals(9, entries.getCount());
		TocEntry section = (TocEntry) entries.getItem(4);
		assertEquals("2.1 Layers of the retina", section.getTitle());
		assertEquals(1, section.getDepth());
		assertEquals(0, ((TocEntry) entries.getItem(3)).getDepth());
		View row = entries.getView(4, null, contents);
		assertEquals("\t2.1 Layers of the retina",
				((TextView) row.findViewById(ViewIds.toc_item_chapter_name)).getText().toString());

		// Picking it finishes the contents screen, and the reader loads chapter2 and then asks the
		// page for the anchor #s2_1.
		contents.performItemClick(row, 4, 4);
		assertTrue(notebook.isFinishing());
		settle();
		assertEquals("chapter2", reader.currentChapter.getId());
		assertTrue(page(reader).contains("Chapter 2 - The Retina"));
		assertTrue(ran("gotoAnchor('#s2_1')"));
	}

	@Test
	public void goesToAChapterWithTheSeekBar() throws Exception {
		EPUPReader reader = openBook().get();
		shadowOf(reader).clickMenuItem(ViewIds.reader_mainmenu_goto);
		GoToDialog dialog = (GoToDialog) reader.popupDialog;
		assertTrue(dialog.isShowing());
		// The chapter bar runs from 0 to 2, one step per chapter, so progress 2 is chapter3.
		assertEquals(2, dialog.seekBar.getMax());

		dialog.seekBar.setProgress(2);
		// The reader moves only when the bar is released, so onStopTrackingTouch is called after
		// setProgress.
		dialog.onStopTrackingTouch(dialog.seekBar);
		settle();
		assertEquals("chapter3", reader.currentChapter.getId());
		assertTrue(page(reader).contains("Chapter 3 - Glaucoma"));
	}

	/** The reader's settings panel, opened from its menu as the reader's user opens it. */
	static View settingsPanel(EPUPReader reader) {
		shadowOf(reader).clickMenuItem(ViewIds.reader_mainmenu_brightness);
		assertTrue(reader.webReaderFragment.fontsPanel.isShowing());
		return reader.webReaderFragment.fontsPanel.getContentView();
	}

	@Test
	public void appliesAndStoresTheReaderSettings() throws Exception {
		EPUPReader reader = openBook().get();
		AppPreferences settings = AppPreferences.getInstance(reader);

		// horizontal stores navigation mode 2 for the book and sends pagination(2) to the page;
		// bookManager.getFontSize reads back the same 2.
		settingsPanel(reader).findViewById(ViewIds.horizontal).performClick();
		settle();
		assertEquals(2, reader.bookManager.getFontSize());
		assertEquals(2, settings.getReaderNavigationSetting("GRS9"));
		assertTrue(ran("pagination(2)"));

		View panel = settingsPanel(reader);
		// One plus step takes the font size to 24, which is stored for the book, set on the web
		// settings and shown as 200 %.
		panel.findViewById(ViewIds.font_button_plus).performClick();
		assertEquals(24, settings.getReaderFontSize("GRS9"));
		assertEquals(24, reader.webReaderFragment.webSettings.getDefaultFontSize());
		assertEquals("200 %", ((TextView) panel.findViewById(ViewIds.font_size_text)).getText().toString());

		((Spinner) panel.findViewById(ViewIds.fonts_type_spinner)).setSelection(3);
		((Spinner) panel.findViewById(ViewIds.Text_align_spinner)).setSelection(1);
		settle();
		assertEquals("Georgia", settings.getReaderFontType("GRS9"));
		assertTrue(ran("setCSSRule('*','font-family: Georgia!important')"));
		assertEquals("Justify", settings.getReaderAlignType("GRS9"));
		assertTrue(ran("setCSSRule('*','text-align: Justify!important')"));

		// The sepia button only sends addTheme('1'); the background changes once the page answers
		// through updateUIForthemeChange, which is called here directly.
		panel.findViewById(ViewIds.theme_sepia).performClick();
		assertTrue(ran("addTheme('1')"));
		ReaderPage.bridge(reader).updateUIForthemeChange("1");
		settle();
		assertEquals(1, reader.bookManager.getThemeFromPrefs(reader));
		assertEquals(reader.getResources().getColor(ColorResIds.reader_sepia_backgroud),
				((ColorDrawable) reader.webReaderFragment.webviewLayout.getBackground()).getColor());

		SeekBar brightness = (SeekBar) panel.findViewById(ViewIds.epub_brightness_seekbar);
		// Brightness 4 is stored and applied to the window as 0.25, as on opening.
		brightness.setProgress(4);
		settle();
		assertEquals(4, settings.getReaderBrightness());
		assertEquals(0.25f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void storesThePositionOnLeavingAndReturnsToIt() throws Exception {
		ActivityController<EPUPReader> first = openBook();
		EPUPReader reader = first.get();
		settingsPanel(reader).findViewById(ViewIds.horizontal).performClick();
		settle();
		// In paged mode chapter 1 reports 1 page, so a left swipe opens chapter2; that chapter
		// reports 3, and the next swipe moves to page index 1.
		ReaderPage.bridge(reader).setPageCount("1", "480", "800", "960");
		swipe(reader, -300, 0);
		ReaderPage.bridge(reader).setPageCount("3", "480", "800", "1440");
		swipe(reader, -300, 0);
		assertEquals("chapter2", reader.currentChapter.getId());
		assertEquals(1, reader.bookManager.getHighlightIndex());

		// Leaving stores the position under the book id; its last part 0.333333 is 1 / 3, the page
		// index over the page count, and the record keeps chapter2.
		first.pause().stop().destroy();
		String stored = reader.getSharedPreferences("EpubBookSettings", Context.MODE_PRIVATE).getString("GRS9", null);
		assertTrue(stored, stored.startsWith("1@") && stored.endsWith("@0.333333"));
		assertEquals("chapter2", reader.bookManager.getBookRecordItem("GRS9").getTitle());

		// Reopening restores chapter2 and mode 2 and passes the stored fraction back to the page
		// through getBookmarkPoint.
		EPUPReader again = openBook().get();
		assertEquals("chapter2", again.currentChapter.getId());
		assertEquals(2, again.bookManager.getFontSize());
		assertTrue(page(again).contains("Chapter 2 - The Retina"));
		assertTrue(ran("getBookmarkPoint('0.333333')"));
	}

	@Test
	public void aSingleTapHidesAndShowsTheBars() throws Exception {
		EPUPReader reader = openBook().get();
		CustomWebView webView = reader.webReaderFragment.webView;
		// The bars are shown first, so the first tap has something to hide.
		reader.showSystemUi();

		tap(reader, webView);
		assertFalse(reader.getActionBar().isShowing());
		// Hiding sets the fullscreen flag on the root view, and showing again clears it.
		assertTrue((webView.getRootView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		tap(reader, webView);
		assertTrue(reader.getActionBar().isShowing());
		assertEquals(0, webView.getRootView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/** A tap on the page, as the touch screen reports it to the web view's touch listener. */
	static void tap(EPUPReader reader, View view) {
		// Down and up at the same point 50 ms apart, then 500 ms of looper time so any delayed tap
		// handling runs.
		long now = SystemClock.uptimeMillis();
		reader.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		reader.onTouch(view, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void opensTheImageTableAndVideoOfAPage() throws Exception {
		EPUPReader reader = openBook().get();
		JavaScriptInterface page = ReaderPage.bridge(reader);

		// A path outside any images folder is taken from the book's OEBPS folder: no such file here.
		page.showImages("fig1.png", "The five layers of the cornea.", "Figure 1.1");
		// A path under images/ is found, and the enhanced image screen shows the title, the
		// caption and the picture.
		page.showImages("images/fig1.png", "The five layers of the cornea.", "Figure 1.1");
		settle();
		EpubReaderImageEnhanced enhanced = Robolectric.buildActivity(EpubReaderImageEnhanced.class,
				OpenBook.started(EpubReaderImageEnhanced.class)).setup().get();
		assertEquals("Figure 1.1", enhanced.imagewebview.getText().toString());
		assertEquals("The five layers of the cornea.", enhanced.imagewebview1.getText().toString());
		assertNotNull(enhanced.image.getDrawable());

		page.showImagesNormal("images/fig1.png");
		settle();
		EpubReaderImageNormal plain = Robolectric.buildActivity(EpubReaderImageNormal.class,
				OpenBook.started(EpubReaderImageNormal.class)).setup().get();
		assertNotNull(plain.normalimage.getDrawable());

		// The table's XHTML file is loaded into the table screen's own web view.
		page.showTables("html/table1.xhtml");
		EpubreaderTable table = Robolectric.buildActivity(EpubreaderTable.class,
				OpenBook.started(EpubreaderTable.class)).setup().get();
		assertTrue(shadowOf(table.webView).getLastLoadDataWithBaseURL().data
				.contains("<h2>Table 2.1 Layers of the retina</h2>"));

		// A progress dialog shows until the player reports it is prepared; onPrepared is called
		// here, and it must dismiss the dialog and start playback.
		page.showvdolink("http://127.0.0.1:8089/grs/grs9_app/fundus.mp4");
		VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class,
				OpenBook.started(VideoPlayerActivity.class)).setup().get();
		assertEquals("http://127.0.0.1:8089/grs/grs9_app/fundus.mp4",
				shadowOf(video.videoView).getVideoURIString());
		assertTrue(video.progressDialog.isShowing());
		shadowOf(video.videoView).getOnPreparedListener().onPrepared(null);
		assertFalse(video.progressDialog.isShowing());
		assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());
	}

	// The rules and error paths the jobs rest on.

	@Test
	public void theAdvisoryOkOpensThePreTestAndComesOnlyOnce() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.iv_book).performClick();
		AlertDialog advisory = ShadowAlertDialog.getLatestAlertDialog();
		// OK starts the PRE test instead of the book.
		advisory.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(OpenBook.started(TestActivity.class));

		// After reset, the latest dialog must come from the second tap; it is the loading
		// ProgressDialog, so the advisory did not show again and the book opens.
		ShadowAlertDialog.reset();
		tapBookTile();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertNotNull(OpenBook.started(ReaderActivity.class));
	}

	@Test
	public void aUserWithThePreTestDoneGetsNoAdvisory() throws Exception {
		// A PRE test row stored under the signed-in user's id is enough for the tap to skip the
		// advisory.
		new TestTypeDao(RuntimeEnvironment.getApplication()).insertTest("7", "PRE test", "PRE",
				SignedIn.prefs().getString("userId", null), "YES", "All", "10");
		ShadowAlertDialog.reset();
		tapBookTile();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertNotNull(OpenBook.started(ReaderActivity.class));
	}

	@Test
	public void theReadersBrokenBookOkDropsTheBooksIndexRows() throws Exception {
		EPUPReader reader = openBook().get();
		SQLiteDatabase db = new BookDatabaseHelper(reader, "GRS9").getReadableDatabase();
		// OK on the book_currupted alert finishes the reader and deletes GRS9's navPoint rows.
		reader.showAlert("Error", reader.getString(Strings.book_currupted));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(reader.isFinishing());
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "navPoint", "bookId=?", new String[] { "GRS9" }));
	}

	@Test
	public void aBrokenBookShowsTheAlertAndItsOkClearsTheBook() throws Exception {
		// A first open unpacks the book; deleting its container.xml leaves the stored copy broken
		// for the next open.
		openBook().pause().stop().destroy();
		assertTrue(new File(bookFolder(), "META-INF/container.xml").delete());

		tapBookTile();
		ReaderActivity opening = Robolectric.buildActivity(ReaderActivity.class,
				OpenBook.started(ReaderActivity.class)).setup().get();
		// The alert shows some time after the screen is set up, so await polls for it.
		await("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(opening.getString(Strings.book_currupted),
				shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(opening.isFinishing());
		// OK removes the whole book/GRS9 folder and sets book_version to a single space; the next
		// open unpacks the book again and shows its text.
		assertFalse(bookFolder().getParentFile().exists());
		assertEquals(" ", SignedIn.prefs().getString("book_version", null));

		EPUPReader reader = openBook().get();
		assertTrue(page(reader).contains("The cornea is the clear front window of the eye."));
	}

	@Test
	public void aNewBundledVersionReplacesTheStoredBook() throws Exception {
		openBook().pause().stop().destroy();
		File stale = new File(bookFolder(), "stale.txt");
		assertTrue(stale.createNewFile());
		// A stored version of 0 against the bundled 1 makes the next open replace the folder, so
		// the stale file is gone.
		SignedIn.prefs().edit().putString("book_version", "0").commit();

		EPUPReader reader = openBook().get();
		assertFalse(stale.exists());
		// Trimmed, since the stored version can carry spaces, as the single space after a cleared
		// book shows.
		assertEquals("1", SignedIn.prefs().getString("book_version", null).trim());
		assertTrue(page(reader).contains("The cornea is the clear front window of the eye."));
	}

	@Test
	public void turnsPagesAndChaptersInPagedModes() throws Exception {
		EPUPReader reader = openBook().get();
		settingsPanel(reader).findViewById(ViewIds.horizontal).performClick();
		settle();
		int width = reader.webReaderFragment.webView.getMeasuredWidth();
		// Chapter 1 reports 2 pages: the first left swipe goes to page index 1 and scrolls by one
		// view width, and the second, already on the last page, opens chapter2.
		ReaderPage.bridge(reader).setPageCount("2", "480", "800", "960");

		swipe(reader, -300, 0);
		assertEquals(1, reader.bookManager.getHighlightIndex());
		assertTrue(ran("scrollTo(1," + width + ")"));
		swipe(reader, -300, 0);
		assertEquals("chapter2", reader.currentChapter.getId());
		assertTrue(page(reader).contains("Chapter 2 - The Retina"));
		// A right swipe at the start of chapter2 goes back to chapter1 and sends
		// getScrollwidth('backward').
		swipe(reader, 300, 0);
		assertEquals("chapter1", reader.currentChapter.getId());
		assertTrue(ran("getScrollwidth('backward')"));
		// Putting the reader on page 0 of chapter1 makes the next right swipe find no earlier
		// chapter and show the toast.
		ReaderPage.bridge(reader).setCurrentpage("0");
		swipe(reader, 300, 0);
		assertEquals(reader.getString(Strings.no_more_chapter), ShadowToast.getTextOfLatestToast());

		// Double page stores mode 3 and sends pagination(3); one swipe still moves one page index.
		settingsPanel(reader).findViewById(ViewIds.doublepage).performClick();
		settle();
		assertEquals(3, reader.bookManager.getFontSize());
		assertTrue(ran("pagination(3)"));
		ReaderPage.bridge(reader).setPageCount("2", "480", "800", "960");
		swipe(reader, -300, 0);
		assertEquals(1, reader.bookManager.getHighlightIndex());
	}

	@Test
	public void goesToAPageOnceThePagesAreCounted() throws Exception {
		// A stored position and navigation mode 2 for GRS9 are set first, so the book opens in
		// paged mode.
		RuntimeEnvironment.getApplication().getSharedPreferences("EpubBookSettings", Context.MODE_PRIVATE).edit()
				.putString("GRS9", "0@null@22@0.000000").commit();
		AppPreferences.getInstance(RuntimeEnvironment.getApplication())
				.setReaderNavigationSetting("GRS9", 2);
		EPUPReader reader = openBook().get();
		// Three reports of 3 pages add up to a page count of 9 for the book.
		for (int chapter = 0; chapter < 3; chapter++) {
			reader.javascriptBridge.javaScript.setPageCount("3");
			settle();
		}
		assertEquals(9, reader.javascriptBridge.getPageCount());

		shadowOf(reader).clickMenuItem(ViewIds.reader_mainmenu_goto);
		HorizontalGoToDialog dialog = (HorizontalGoToDialog) reader.popupDialog;
		// The page bar runs from 0 to 8; progress 6 shows "6 of 9" and, on release, opens chapter3
		// at page index 0, since pages 0–2 are chapter1, 3–5 chapter2 and 6–8 chapter3.
		assertEquals(8, dialog.pageSeekBar.getMax());
		dialog.pageSeekBar.setProgress(6);
		assertEquals("6 of 9", ((TextView) dialog.findViewById(ViewIds.pageNumber)).getText().toString());
		dialog.onStopTrackingTouch(dialog.pageSeekBar);
		settle();
		assertEquals("chapter3", reader.currentChapter.getId());
		assertEquals(0, reader.bookManager.getHighlightIndex());
	}

	@Test
	public void choosingDefaultDropsTheStoredFontAndAlignmentAndReloadsThePage() throws Exception {
		AppPreferences settings = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
		settings.setReaderFontType("GRS9", "Courier New");
		settings.setReaderAlignType("GRS9", "Left");
		EPUPReader reader = openBook().get();
		View panel = settingsPanel(reader);
		Spinner fonts = (Spinner) panel.findViewById(ViewIds.fonts_type_spinner);
		Spinner alignments = (Spinner) panel.findViewById(ViewIds.Text_align_spinner);
		// The stored font and alignment are shown as the spinners' selections when the panel
		// opens.
		assertEquals("Courier New", fonts.getSelectedItem());
		assertEquals("Left", alignments.getSelectedItem());

		// Cleared so that addTheme('0') can only come from a reload after Default is chosen.
		PageScripts.run.clear();
		// Position 0, Default, removes the stored values instead of storing Default, and the panel
		// opened again shows Default.
		fonts.setSelection(0);
		alignments.setSelection(0);
		settle();
		assertEquals(null, settings.getReaderFontType("GRS9"));
		assertEquals(null, settings.getReaderAlignType("GRS9"));
		assertTrue("the page is loaded again", ran("addTheme('0')"));
		panel = settingsPanel(reader);
		assertEquals("Default", ((Spinner) panel.findViewById(ViewIds.fonts_type_spinner)).getSelectedItem());
		assertEquals("Default", ((Spinner) panel.findViewById(ViewIds.Text_align_spinner)).getSelectedItem());
	}
}
