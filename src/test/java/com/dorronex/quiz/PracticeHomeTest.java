/*
 * Robolectric tests of the practice screen, each after a fresh start, a stub server answering as
 * subscribed and a demo sign-in. The page's JavaScript is not run: tests call the
 * PracticeJsInterface registered as "WebViewInterface" directly, just as the page would. They then
 * check the "javascript:" URL last loaded into the WebView, the rows TestTypeDao keeps under
 * "1001", and the activities the screen starts. The static helpers open, training, practice,
 * bridge and script are shared with the other tests in this package.
 */
package com.dorronex.quiz;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.dorronex.quiz.adapter.PracticeAdapter;
import com.dorronex.quiz.db.TestTypeDao;
import com.dorronex.quiz.model.ResultItem;
import com.galrano.grs.Logout;
import com.galrano.grs.MoreMenu;
import com.galrano.grs.R;
import com.galrano.grs.ShowResultActivity;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * The practice screen as the training home's practice button and a row of the practice results
 * open it, after a subscribed sign-in; the page's calls are made as index.html makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeHomeTest {

	/**
	 * Started in signIn and stopped in stop, so each test gets a server of its own.
	 */
	private StubServer server;

	/**
	 * Runs before each test: a fresh start, then a subscribed server, then the demo sign-in.
	 */
	@Before
	public void signIn() throws Exception {
		BookstoreTestSupport.freshStart();
		server = SignedIn.subscribedServer();
		SignedIn.signInDemo();
		// Sign-in starts activities of its own; clearing them means each test's
		// getNextStartedActivity sees only what the screen under test starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/**
	 * Stops this test's server so the next test's signIn can start a new one.
	 */
	@After
	public void stop() {
		server.stop();
	}

	/** The practice screen once its task has set the page up and the page has finished loading. */
	static PracticeHome open(Intent intent) throws Exception {
		PracticeHome home = Robolectric.buildActivity(PracticeHome.class, intent).setup().get();
		// The screen's task assigns webView after setup() returns, so the helper polls until it
		// exists rather than reading it at once.
		await("the practice page", () -> home.webView != null);
		ShadowWebView page = shadowOf(home.webView);
		// Robolectric loads no page, so the WebViewClient's onPageFinished is called by hand with
		// the last loaded URL, as a real load would end.
		page.getWebViewClient().onPageFinished(home.webView, page.getLastLoadedUrl());
		// Lets work posted to the main looper by onPageFinished run before the test looks at the
		// script.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return home;
	}

	/** The intent of the training home's practice button. */
	static Intent training() {
		Intent training = new Intent(RuntimeEnvironment.getApplication(), PracticeHome.class);
		// Launched this way the screen starts a new test, and its script ends with 'PRACTICE'.
		// Launched from a results row it resumes one with 'PRACTICEList' instead.
		training.putExtra("practiceFrom", "TRAINING");
		return training;
	}

	/**
	 * Makes a practice test of the topics on the practice screen, as its page does through the
	 * bridge, answers it right (code, option) and submits it or leaves it open.
	 */
	public static void practice(String name, String topics, boolean submit, String... answers) throws Exception {
		// Unlike open, this skips onPageFinished: it needs only the bridge, so it waits for the
		// bridge to be registered as well as webView.
		PracticeHome home = Robolectric.buildActivity(PracticeHome.class, training()).setup().get();
		await("the practice page", () -> home.webView != null && bridge(home) != null);
		// answers come in (code, option) pairs, so questionCount is half their number; "Q1","d"
		// gives "1". The name is placed into testName as given.
		bridge(home).submitTopic("[{\"click\":true,\"questionCount\":\"" + answers.length / 2 + "\",\"testName\":\"" + name
				+ "\",\"selectedTopics\":" + topics + "}]");
		// testId is set once the bridge's submitTopic has created the test, and the answers below
		// need it.
		await("the practice test", () -> home.testId != null);
		for (int i = 0; i < answers.length; i += 2) {
			// correctAnswerId repeats the chosen option, so every answer given here counts as
			// right.
			bridge(home).submitAnswer("[{\"skipped\":false,\"qId\":\"" + answers[i] + "\",\"opId\":\"" + answers[i + 1]
					+ "\",\"opAnswer\":\"YES\",\"correctAnswerId\":\"" + answers[i + 1] + "\"}]");
		}
		if (submit) {
			// The helper waits for isFinishing, since on a submit the screen closes after starting
			// the result screen.
			bridge(home).submitExamination();
			await("the result screen", () -> home.isFinishing());
		}
	}

	static PracticeJsInterface bridge(PracticeHome home) {
		// The cast holds because the screen registers its bridge under the name the page calls,
		// "WebViewInterface".
		return (PracticeJsInterface) shadowOf(home.webView).getJavascriptInterface("WebViewInterface");
	}

	static String script(PracticeHome home) {
		// Every script the screen runs goes through loadUrl as a "javascript:" URL, so the last
		// loaded URL is the last call made into the page.
		return shadowOf(home.webView).getLastLoadedUrl();
	}

	/**
	 * A 2-question tp1 test: Q1 is answered right, and Q2 is bookmarked, skipped and left as the
	 * current question. The test is then resumed from a results row and submitted, scoring 1 of 2,
	 * so "50".
	 */
	@Test
	public void practiceTestIsCreatedAnsweredResumedFromItsRowAndSubmitted() throws Exception {
		PracticeHome home = open(training());
		String loaded = script(home);
		// The topics and questions XML go into loadQuestions as one JavaScript string, hence the
		// escaped quotes.
		assertTrue(loaded, loaded.startsWith("javascript:loadQuestions(\"<response success=\\\"1\\\"><TopicInfo>"));
		assertTrue(loaded, loaded.contains("<Question code=\\\"Q1\\\" topic=\\\"tp1\\\">"));
		// A new test passes empty strings for the resume arguments and 'PRACTICE' as its mode.
		assertTrue(loaded.endsWith(",'','','','PRACTICE','')"));
		assertFalse(home.webView.getSettings().getAllowFileAccessFromFileURLs()
				|| home.webView.getSettings().getAllowUniversalAccessFromFileURLs());

		PracticeJsInterface page = bridge(home);
		// Creates the test as the page's topic picker would, with two questions on tp1.
		page.submitTopic("[{\"click\":true,\"questionCount\":\"2\",\"testName\":\"Cornea\",\"selectedTopics\":[\"tp1\"]}]");
		await("the practice test", () -> home.testId != null);
		String testId = home.testId;
		TestTypeDao tests = new TestTypeDao(home);
		// The new row keeps the selected topic and the question count as strings.
		assertEquals("tp1", tests.getTopic("1001", testId));
		assertEquals("2", tests.getTotalQuestions("1001", testId));
		page.onloadofQuestions("[{\"qId\":\"Q1\"}]");
		page.submitAnswer("[{\"skipped\":false,\"qId\":\"Q1\",\"opId\":\"d\",\"opAnswer\":\"YES\",\"correctAnswerId\":\"d\"}]");
		page.onClickofNextOrPrev("[{\"skipped\":false,\"qId\":\"Q1\",\"opId\":\"d\",\"opAnswer\":\"YES\",\"correctAnswerId\":\"d\"}]");
		page.onloadofQuestions("[{\"qId\":\"Q2\"}]");
		// Bookmarks Q2, the question loaded last; the icon resource shows the bookmark took.
		home.bookmarkButton.performClick();
		assertEquals(R.drawable.icon_bookmark_selected, shadowOf(home.bookmarkButton.getDrawable()).getCreatedFromResId());
		page.onClickofNextOrPrev("[{\"skipped\":true,\"qId\":\"Q2\",\"opId\":\"\",\"opAnswer\":\"\",\"correctAnswerId\":\"b\"}]");
		page.onloadofQuestions("[{\"qId\":\"Q1\"}]");
		// Q2 is the last question loaded before finish, which is why the resumed script ends with
		// "Q2".
		page.skipStatusUpdate();
		page.onloadofQuestions("[{\"qId\":\"Q2\"}]");
		// Leaves the test unsubmitted, so it can be resumed from a row.
		home.finish();

		ResultItem row = new ResultItem();
		// The row's timeTaken carries the test id; clicking the adapter's view for it starts the
		// practice screen again for that test.
		row.setTimeTaken(testId);
		row.setTitle("NO");
		ArrayList<ResultItem> rows = new ArrayList<ResultItem>();
		rows.add(row);
		new PracticeAdapter(home, rows).getView(0, null, new ListView(home)).performClick();
		PracticeHome resumed = open(shadowOf(home).getNextStartedActivity());
		// The resumed page gets the cached XML, the topics as ["tp1"], and each answer with a
		// skipped flag of "1" for Q2 and "0" for Q1. It also gets 'PRACTICEList' and the question
		// to reopen, "Q2".
		assertEquals("javascript:loadQuestions(" + org.json.JSONObject.quote(resumed.topicsXml.trim()) + ","
				+ org.json.JSONObject.quote(resumed.questionsXml.trim()) + ",\"[\\\"tp1\\\"]\","
				+ "\"[{\\\"qId\\\":\\\"Q2\\\",\\\"opId\\\":\\\"\\\",\\\"opAnswer\\\":\\\"\\\",\\\"skipped\\\":\\\"1\\\"},"
				+ "{\\\"qId\\\":\\\"Q1\\\",\\\"opId\\\":\\\"d\\\",\\\"opAnswer\\\":\\\"YES\\\",\\\"skipped\\\":\\\"0\\\"}]\","
				+ "'YES','PRACTICEList',\"Q2\")", script(resumed));
		bridge(resumed).onloadofQuestions("[{\"qId\":\"Q2\"}]");
		// The bookmark set before finish is restored when Q2 loads on the resumed screen.
		assertEquals(R.drawable.icon_bookmark_selected, shadowOf(resumed.bookmarkButton.getDrawable()).getCreatedFromResId());

		bridge(resumed).submitExamination();
		await("the result screen", () -> shadowOf(resumed).peekNextStartedActivity() != null);
		Intent result = shadowOf(resumed).getNextStartedActivity();
		assertEquals(ShowResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("practice", result.getStringExtra("type"));
		// Submitting marks the row "YES", and one right answer of two is stored as "50".
		assertEquals("YES", tests.getSubmitStatus("1001", testId));
		assertEquals("50", tests.getResult("1001", testId));
	}

	@Test
	public void aTestOfTwoTopicsGivesThePageBothTopicsAndNoEmptyOne() throws Exception {
		PracticeHome home = open(training());
		bridge(home).submitTopic("[{\"click\":true,\"questionCount\":\"2\",\"testName\":\"Two\",\"selectedTopics\":[\"tp1\",\"tp4\"]}]");
		await("the practice test", () -> home.testId != null);
		// Two selected topics give a JSON array of exactly those two, with no empty entry.
		assertEquals("[\"tp1\",\"tp4\"]", bridge(home).task.buildTopicsJson());
	}

	@Test
	public void aPracticeTestWithAnAmpersandInItsNameIsSubmitted() throws Exception {
		// Fails if the submit never finishes the screen, which practice awaits.
		practice("Cornea & Lens", "[\"tp1\"]", true, "Q1", "d");
	}

	/**
	 * Before a test exists the profile icon opens Logout. Once a test is open it opens the more
	 * menu for a result, telling it the screen and the test id. Picking the menu's third item and
	 * passing its result back finishes the practice screen.
	 */
	@Test
	public void profileIconOpensLogoutAndMoreMenuSavesAndExits() throws Exception {
		PracticeHome home = open(training());
		// Runs posted work before the click, so the click handler sees the screen fully set up.
		ShadowLooper.idleMainLooper();
		home.moreButton.performClick();
		assertEquals(Logout.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		bridge(home).submitTopic("[{\"click\":true,\"questionCount\":\"1\",\"testName\":\"Retina\",\"selectedTopics\":[\"tp1\",\"tp4\"]}]");
		await("the practice test", () -> home.testId != null);
		ShadowLooper.idleMainLooper();
		home.moreButton.performClick();
		ShadowActivity.IntentForResult more = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("PRACTICE", more.intent.getStringExtra("SCREEN"));
		assertEquals(home.testId, more.intent.getStringExtra("CURRENT_TEST_ID"));
		MoreMenu menu = Robolectric.buildActivity(MoreMenu.class, more.intent).setup().get();
		ListView options = (ListView) menu.findViewById(R.id.lv_more_menu);
		// Picks the item at position 2; its result is then handed back to the practice screen by
		// hand, as Robolectric does not deliver it.
		options.performItemClick(null, 2, 2);
		shadowOf(home).receiveResult(more.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertTrue(home.isFinishing());
	}

	/**
	 * With the "large" qualifier the same icon shows a one-item popup menu, and its item opens
	 * Logout.
	 */
	@Test
	@Config(qualifiers = "large")
	public void iconsOnALargeScreenOpenThePopup() throws Exception {
		PracticeHome home = open(training());
		ShadowLooper.idleMainLooper();
		home.moreButton.performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(1, popup.getMenu().size());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
		assertEquals(Logout.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * With the cached topic and question files deleted, opening the screen fetches both from the
	 * server, so the script holds the server's "Uvea" topic. The screen writes both files back
	 * into login/1001 on external storage.
	 */
	@Test
	public void missingTopicsAndQuestionsAreFetchedAndKeptInTheUsersFolder() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "login/1001");
		new File(folder, "TopicResponse").delete();
		new File(folder, "QuestionDetailsResponse").delete();
		PracticeHome home = open(training());
		assertTrue(script(home), script(home).contains(">Uvea<"));
		assertTrue(new File(folder, "TopicResponse").exists());
		assertTrue(new File(folder, "QuestionDetailsResponse").exists());
	}

	@Test
	public void missingFilesOfflineGiveTheNetworkAlertAndAnEmptyPage() throws Exception {
		// Only the questions file is removed, and the network is switched off before opening.
		new File(Environment.getExternalStorageDirectory(), "login/1001/QuestionDetailsResponse").delete();
		TestActivityTest.network().setActiveNetworkInfo(null);
		PracticeHome home = open(training());
		assertEquals(home.getString(R.string.network_not_available), TestActivityTest.message());
		// With no questions to show, the questions argument is an empty string.
		assertTrue(script(home), script(home).endsWith(",\"\",'','','','PRACTICE','')"));
	}

	/**
	 * A 4-question test has one right answer. The first submit is made offline: it is scored "25"
	 * but stays "NO", and the page is told 'false'. Back online, a second submit is accepted and
	 * opens the result screen.
	 */
	@Test
	public void practiceSubmitOfflineIsScoredAndStaysOpenForAnotherSubmit() throws Exception {
		PracticeHome home = open(training());
		bridge(home).submitTopic("[{\"click\":true,\"questionCount\":\"4\",\"testName\":\"All\",\"selectedTopics\":[\"tp1\",\"tp4\"]}]");
		await("the practice test", () -> home.testId != null);
		bridge(home).submitAnswer("[{\"skipped\":false,\"qId\":\"Q1\",\"opId\":\"d\",\"opAnswer\":\"YES\",\"correctAnswerId\":\"d\"}]");
		// Kept so the network can be restored later in the test.
		NetworkInfo online = ((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		TestActivityTest.network().setActiveNetworkInfo(null);
		bridge(home).submitExamination();
		// The page hears submitExamCallback('false'), so it can offer the submit again.
		await("the page told", () -> script(home).equals("javascript:submitExamCallback('false')"));
		assertEquals(home.getString(R.string.network_not_available), TestActivityTest.message());
		TestTypeDao tests = new TestTypeDao(home);
		// One right of four is stored as "25" even though the submit did not go through.
		assertEquals("25", tests.getResult("1001", home.testId));
		assertEquals("NO", tests.getSubmitStatus("1001", home.testId));

		TestActivityTest.network().setActiveNetworkInfo(online);
		bridge(home).submitExamination();
		await("the result screen", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("YES", tests.getSubmitStatus("1001", home.testId));
	}
}
