/*
 * Robolectric tests of the exam screen's phases, from PRE to CME to the survey, each after a fresh
 * start, a subscribed stub server and a demo sign-in. Tests call the TestJsInterface, and later
 * the SurveyJsInterface, registered under "WebViewInterface" directly as the pages would. They
 * then check the last script or URL loaded into the WebView, the TestTypeDao rows under "1001",
 * and the dialogs and activities that follow. Offline and refused cases are made by clearing the
 * active network or swapping in a server that answers no user as subscribed.
 */
package com.dorronex.quiz;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.dorronex.quiz.db.TestTypeDao;
import com.galrano.grs.HomePage;
import com.galrano.grs.ShowResultActivity;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The PRE and CME exams and the survey, as the book's PRE-test dialog and the training home's
 * CME button open the exam screen after a subscribed sign-in; the page's calls are made as
 * index.html and evaluation_survey.html make them.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	/**
	 * Replaced mid-test by refusingServer; stop shuts down whichever server is current.
	 */
	private StubServer server;

	@Before
	public void signIn() throws Exception {
		BookstoreTestSupport.freshStart();
		server = SignedIn.subscribedServer();
		SignedIn.signInDemo();
		// Drops the activities started during sign-in, so result checks see only the exam
		// screen's.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The exam screen once its page has finished loading. */
	static TestActivity open(Intent intent) {
		// Unlike the practice screen, webView is read straight after setup() with no wait, and its
		// load is finished by hand.
		TestActivity exam = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		shadowOf(exam.webView).getWebViewClient().onPageFinished(exam.webView, shadowOf(exam.webView).getLastLoadedUrl());
		return exam;
	}

	static String script(TestActivity exam) {
		return shadowOf(exam.webView).getLastLoadedUrl();
	}

	/** Waits for the test of this phase to be loaded into the page, and returns its id. */
	static String loaded(TestActivity exam, String phase) throws Exception {
		// Waits until loadQuestions has been called with the phase as a quoted argument, e.g.
		// "PRE"; the test id is read only then.
		await(phase + " questions", () -> script(exam).startsWith("javascript:loadQuestions(")
				&& script(exam).contains("\"" + phase + "\""));
		return exam.testId;
	}

	static TestJsInterface bridge(TestActivity exam) {
		return (TestJsInterface) shadowOf(exam.webView).getJavascriptInterface("WebViewInterface");
	}

	@Test
	public void preTestFromTheBooksDialogIsSubmittedAndTheCmeTestFollows() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		// The book icon shows the PRE-test dialog, and its positive button starts the exam screen.
		home.findViewById(com.galrano.grs.R.id.iv_book).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click's posted work start the activity before it is fetched.
		ShadowLooper.idleMainLooper();
		TestActivity exam = open(shadowOf(home).getNextStartedActivity());
		String preId = loaded(exam, "PRE");
		assertTrue(script(exam).contains("<Question code=\\\"Q7\\\""));
		TestTypeDao tests = new TestTypeDao(exam);
		// The PRE test is created with 4 questions.
		assertEquals("4", tests.getTotalQuestions("1001", preId));

		bridge(exam).onloadofQuestions("[{\"qId\":\"Q1\"}]");
		bridge(exam).submitAnswer("[{\"skipped\":false,\"qId\":\"Q1\",\"opId\":\"d\",\"opAnswer\":\"YES\",\"correctAnswerId\":\"d\"}]");
		// Q3 picks "a" against a correct "b", so only Q1 counts: 1 of 4 gives "25".
		bridge(exam).submitAnswer("[{\"skipped\":false,\"qId\":\"Q3\",\"opId\":\"a\",\"opAnswer\":\"NO\",\"correctAnswerId\":\"b\"}]");
		bridge(exam).submitExamination();
		// After the PRE submit the same screen loads a new CME test, with its own id and title.
		String cmeId = loaded(exam, "CME");
		assertEquals("YES", tests.getSubmitStatus("1001", preId));
		assertEquals("25", tests.getResult("1001", preId));
		assertEquals("CME Exam", exam.actionBarTextView.getText().toString());
		assertEquals("6", tests.getTotalQuestions("1001", cmeId));
	}

	/**
	 * A PRE test left open is found again on reopening, under the same id. Its script ends with
	 * the last question loaded, Q5.
	 */
	@Test
	public void preTestLeftOpenIsTheSameTestAtItsLastQuestionWhenReopened() throws Exception {
		TestActivity exam = open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
		String preId = loaded(exam, "PRE");
		bridge(exam).onloadofQuestions("[{\"qId\":\"Q5\"}]");
		exam.finish();

		TestActivity again = open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
		assertEquals(preId, loaded(again, "PRE"));
		assertTrue(script(again), script(again).endsWith("\"PRE\", \"Q5\")"));
	}

	/** The exam screen as the training home's CME button opens it once the PRE test is submitted. */
	public static TestActivity openCme() throws Exception {
		// A submitted PRE row already in the database makes the screen skip to the CME phase.
		new TestTypeDao(RuntimeEnvironment.getApplication()).insertTest("1", "PRE", "PRE", "1001", "YES", "", "4");
		TestActivity exam = open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
		loaded(exam, "CME");
		return exam;
	}

	/** Answers two of the CME test's six questions right and submits it. */
	public static void submitCme(TestActivity exam) {
		// Two right of six, so the stored result is "33".
		bridge(exam).submitAnswer("[{\"skipped\":false,\"qId\":\"Q2\",\"opId\":\"b\",\"opAnswer\":\"YES\",\"correctAnswerId\":\"b\"}]");
		bridge(exam).submitAnswer("[{\"skipped\":false,\"qId\":\"Q4\",\"opId\":\"c\",\"opAnswer\":\"YES\",\"correctAnswerId\":\"c\"}]");
		bridge(exam).submitExamination();
	}

	@Test
	public void cmeExamIsSubmittedAndTheSurveyFollows() throws Exception {
		TestActivity exam = openCme();
		submitCme(exam);
		awaitSurvey(exam);
		// After a CME submit the WebView moves from the exam script to the survey page on the
		// local stub server.
		assertEquals("http://127.0.0.1:8089/grs/grs9_app/evaluation_survey.html", script(exam));
		TestTypeDao tests = new TestTypeDao(exam);
		assertEquals("YES", tests.getSubmitStatus("1001", exam.testId));
		assertEquals("33", tests.getResult("1001", exam.testId));
	}

	/** Waits for the survey page that follows a CME submit. */
	public static void awaitSurvey(TestActivity exam) throws Exception {
		await("the survey page", () -> script(exam).endsWith("grs9_app/evaluation_survey.html"));
	}

	/**
	 * The survey page has its own bridge under the same name; three questions, one option each.
	 */
	public static void answerSurvey(TestActivity exam) {
		((SurveyJsInterface) shadowOf(exam.webView).getJavascriptInterface("WebViewInterface"))
				.submitSurvey("[{\"qid\":\"s1\",\"opid\":[\"o1\"]},{\"qid\":\"s2\",\"opid\":[\"o2\"]},{\"qid\":\"s3\",\"opid\":[\"o1\"]}]");
	}

	/** Waits for the result screen the exam screen opens, and returns its intent. */
	public static Intent result(TestActivity exam) throws Exception {
		// Returns the result screen's intent after checking that it is for the "cme" type and that
		// the exam screen is closing.
		await("the result screen", () -> shadowOf(exam).peekNextStartedActivity() != null);
		Intent result = shadowOf(exam).getNextStartedActivity();
		assertEquals(ShowResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("cme", result.getStringExtra("type"));
		assertTrue(exam.isFinishing());
		return result;
	}

	static ShadowConnectivityManager network() {
		// The shadow lets tests set the active network to null to go offline, and back again.
		return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	@Test
	public void surveyIsOfferedAgainOfflineThenItsAnswersArePostedAndTheResultOpens() throws Exception {
		TestActivity exam = openCme();
		String cmeId = exam.testId;
		submitCme(exam);
		awaitSurvey(exam);
		NetworkInfo online = ((ConnectivityManager) exam.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		network().setActiveNetworkInfo(null);
		// Kept to detect that the retry builds a new WebView instead of reusing this one.
		WebView firstPage = exam.webView;
		// Finishing the survey load while offline shows the retry dialog instead of the questions.
		shadowOf(firstPage).getWebViewClient().onPageFinished(firstPage, script(exam));
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry ! Unable to retrive the Survey Questions", shadowOf(retry).getMessage().toString());
		network().setActiveNetworkInfo(online);
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both conditions are needed: the old WebView's URL already ends with the survey page.
		await("the survey page again", () -> exam.webView != firstPage
				&& script(exam).endsWith("grs9_app/evaluation_survey.html"));

		answerSurvey(exam);
		assertEquals(cmeId, result(exam).getStringExtra("CURRENT_TEST_ID"));
	}

	/**
	 * Once the survey has been answered, a second CME test submits straight to the result screen
	 * with no survey in between.
	 */
	@Test
	public void cmeRetakeAfterTheSurveyGoesStraightToTheResult() throws Exception {
		TestActivity exam = openCme();
		submitCme(exam);
		awaitSurvey(exam);
		answerSurvey(exam);
		result(exam);

		TestActivity retake = open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
		String retakeId = loaded(retake, "CME");
		submitCme(retake);
		// The submit runs off the main thread, so the test waits for the stored status first.
		await("the submit", () -> "YES".equals(new TestTypeDao(retake).getSubmitStatus("1001", retakeId)));
		// Gives the main looper time to run the posted step that starts the result screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(retakeId, result(retake).getStringExtra("CURRENT_TEST_ID"));
	}

	/** The replacement server as it stands outside the tests: it answers no user as subscribed. */
	private void refusingServer() throws Exception {
		// Stops the subscribed server before starting the plain one, which refuses subscriptions.
		server.stop();
		server = BookstoreTestSupport.startServer();
	}

	static String message() {
		// Returns null when no dialog has been shown yet, so polling on it is safe.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/**
	 * When creating the test is refused, the server's message is shown and "RETRYFLAG1001" is left
	 * at "0". No test row is stored.
	 */
	@Test
	public void refusedCreateShowsTheServersMessage() throws Exception {
		refusingServer();
		TestActivity exam = open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
		await("the server's message", () -> "You are not subscribed to this product".equals(message()));
		assertEquals("0", SignedIn.prefs().getString("RETRYFLAG1001", null));
		assertEquals(0, new TestTypeDao(exam).getTestTypeCount());
	}

	/**
	 * A refused CME submit shows the server's message, tells the page 'false' and leaves the row
	 * at "NO".
	 */
	@Test
	public void refusedSubmitShowsTheServersMessageAndLetsThePageSubmitAgain() throws Exception {
		TestActivity exam = openCme();
		refusingServer();
		submitCme(exam);
		await("the server's message", () -> "You are not subscribed to this product".equals(message()));
		assertEquals("javascript:submitExamCallback('false')", script(exam));
		assertEquals("NO", new TestTypeDao(exam).getSubmitStatus("1001", exam.testId));
	}

	/**
	 * With no active network at open, the screen shows the network-not-available alert.
	 */
	@Test
	public void withoutNetworkTheExamShowsTheNetworkAlert() throws Exception {
		network().setActiveNetworkInfo(null);
		TestActivity exam = open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
		await("the network alert", () -> exam.getString(com.galrano.grs.R.string.network_not_available).equals(message()));
	}
}
