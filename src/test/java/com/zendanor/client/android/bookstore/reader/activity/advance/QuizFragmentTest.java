package com.zendanor.client.android.bookstore.reader.activity.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.galrano.grs.OpenBook;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * The quiz page of the enhanced reader, opened from the browser's quiz grid: the book's quiz page
 * in a full-screen web view, in landscape while it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuizFragmentTest {

	private StubServer server;
	private EPUPReader reader;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		server = SignedIn.subscribedServer();
		reader = OpenBook.openBook();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsTheQuizPage() throws Exception {
		Browser.open(reader);
		GridView quizzes = (GridView) reader.findViewById(ViewIds.gv_quiz);
		quizzes.performItemClick(quizzes.getAdapter().getView(0, null, quizzes), 0, 0);
		QuizFragment quiz = (QuizFragment) Browser.shown(reader);
		String path = EpubBookManager.getInstance().getBookPath() + "/QnA/quiz1.html";
		File page = new File(path);
		assertEquals("file:////" + path,
				shadowOf((WebView) quiz.getView().findViewById(ViewIds.wv_quiz)).getLastLoadedUrl());
		// Quiz pages are left in the clear when the book is extracted, so the page shows as it is.
		assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8)
				.contains("<title>Quiz 3.1 Glaucoma</title>"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
		assertTrue(!reader.getActionBar().isShowing());
	}
	/**
	 * A quiz link in a page opens the quiz at its file with the bar locked; the page's close link
	 * goes back to the text and lets the screen turn again, other links load in the page.
	 */
	@Test
	public void aPagesQuizLinkOpensAndClosesThePage() throws Exception {
		JavaScriptInterface page = (JavaScriptInterface) shadowOf(reader.webReaderFragment.webView)
				.getJavascriptInterface("TextSelection");
		page.showQuiz("QnA/quiz1.html");
		QuizFragment quiz = (QuizFragment) Browser.shown(reader);
		assertTrue(reader.isActionBarLocked());
		WebView web = (WebView) quiz.getView().findViewById(ViewIds.wv_quiz);
		String path = new File(EpubBookManager.getInstance().getBookPath() + "/QnA/quiz1.html")
				.getCanonicalPath();
		assertEquals("file:////" + path, shadowOf(web).getLastLoadedUrl());

		WebViewClient links = shadowOf(web).getWebViewClient();
		assertFalse(links.shouldOverrideUrlLoading(web, "file:///" + path + "#q2"));
		assertTrue(links.shouldOverrideUrlLoading(web, "closegenericmedia://close"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, reader.findViewById(ViewIds.enhui_container).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, reader.getRequestedOrientation());
		assertFalse(reader.isActionBarLocked());
		assertTrue(reader.getActionBar().isShowing());
	}
}
