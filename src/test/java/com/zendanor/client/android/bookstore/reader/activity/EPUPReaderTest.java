package com.zendanor.client.android.bookstore.reader.activity;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.galrano.grs.HomePage;
import com.galrano.grs.R;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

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
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The reading jobs of the bundled book, each started as the program starts it: the book tile on
 * the home page after a subscribed sign-in. No JavaScript runs here, so a page's calls into the
 * app are made by calling its JavaScript interface, and what the app asks the page to run is read
 * from the scripts the web views were given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EPUPReaderTest.PageWebView.class)
public class EPUPReaderTest {

	/**
	 * A web view whose pages finish loading as a browser's do, and which keeps every script it is
	 * given.
	 */
	@Implements(WebView.class)
	public static class PageWebView extends ShadowWebView {
		static final List<String> scripts = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			super.loadUrl(url);
			if (url.startsWith("javascript:"))
				scripts.add(url.substring("javascript:".length()));
		}

		@Implementation
		@Override
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			super.evaluateJavascript(script, callback);
			scripts.add(script);
		}

		@Implementation
		@Override
		protected void loadDataWithBaseURL(final String baseUrl, String data, String mimeType,
				String encoding, String historyUrl) {
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
			final WebView view = (WebView) realView;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					getWebViewClient().onPageStarted(view, baseUrl, null);
					getWebViewClient().onPageFinished(view, baseUrl);
				}
			});
		}
	}

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		PageWebView.scripts.clear();
		server = SignedIn.subscribedServer();
		SignedIn.signInDemo();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Waits for the next start of this activity, skipping the starts before it. */
	static Intent started(Class<?> type) throws Exception {
		Intent[] found = new Intent[1];
		await(type.getSimpleName() + " started", () -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null
						&& next.getComponent().getClassName().equals(type.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs the main looper on for a while, as the reader's delayed page steps need. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static File bookFolder() {
		return new File(Environment.getExternalStorageDirectory(), "book/GRS9/GRS9");
	}

	/** The home page's book tile tapped; the PRE-test advisory, when it shows, is answered Cancel. */
	static HomePage tapBookTile() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.iv_book).performClick();
		AlertDialog advisory = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (advisory != null && advisory.isShowing())
			advisory.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		return home;
	}

	/** From the tile to the reader on the page it opens at, once that page has loaded. */
	static ActivityController<EPUPReader> openBook() throws Exception {
		tapBookTile();
		Robolectric.buildActivity(ReaderActivity.class, started(ReaderActivity.class)).setup();
		ActivityController<EPUPReader> reader = Robolectric.buildActivity(EPUPReader.class,
				started(EPUPReader.class)).setup();
		settle();
		return reader;
	}

	static String page(EPUPReader reader) {
		return shadowOf(reader.webReaderFragment.webView).getLastLoadDataWithBaseURL().data;
	}

	static JavaScriptInterface pageScript(EPUPReader reader) {
		return (JavaScriptInterface) shadowOf(reader.webReaderFragment.webView)
				.getJavascriptInterface("TextSelection");
	}

	static boolean ran(String script) {
		return PageWebView.scripts.contains(script);
	}

	@Test
	public void opensTheBookFromTheTile() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.iv_book).performClick();
		AlertDialog advisory = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("GRS9 message", shadowOf(advisory).getTitle().toString());
		advisory.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		Intent open = started(ReaderActivity.class);
		Robolectric.buildActivity(ReaderActivity.class, open).setup();
		EPUPReader reader = Robolectric.buildActivity(EPUPReader.class, started(EPUPReader.class))
				.setup().get();

		assertEquals(1, BookstoreTestSupport.rows("bookshelf", "_id=?", "GRS9"));
		String stored = new String(Files.readAllBytes(
				new File(bookFolder(), "OEBPS/html/chapter1.xhtml").toPath()), "ISO-8859-1");
		assertFalse(stored.contains("cornea"));
		assertEquals("chapter1", reader.currentChapter.getId());
		assertTrue(page(reader).contains("The cornea is the clear front window of the eye."));
	}
}
