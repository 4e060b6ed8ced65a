package com.dorronex.quiz;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorronex.quiz.db.TestTypeDao;
import com.galrano.grs.HomePage;
import com.galrano.grs.ShowResultActivity;
import com.galrano.grs.SignedIn;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The PRE and CME exams and the survey, as the book's PRE-test dialog and the training home's
 * CME button open the exam screen after a subscribed sign-in; the page's calls are made as
 * index.html and evaluation_survey.html make them.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	private StubServer server;

	@Before
	public void signIn() throws Exception {
		BookstoreTestSupport.freshStart();
		server = SignedIn.subscribedServer();
		SignedIn.signInDemo();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The exam screen once its page has finished loading. */
	static TestActivity open(Intent intent) {
		TestActivity exam = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		shadowOf(exam.webView).getWebViewClient().onPageFinished(exam.webView, shadowOf(exam.webView).getLastLoadedUrl());
		return exam;
	}

	static String script(TestActivity exam) {
		return shadowOf(exam.webView).getLastLoadedUrl();
	}

	/** Waits for the test of this phase to be loaded into the page, and returns its id. */
	static String loaded(TestActivity exam, String phase) throws Exception {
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
		home.findViewById(com.galrano.grs.R.id.iv_book).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		TestActivity exam = open(shadowOf(home).getNextStartedActivity());
		String preId = loaded(exam, "PRE");
		assertTrue(script(exam).contains("<Question code=\\\"Q7\\\""));
		TestTypeDao tests = new TestTypeDao(exam);
		assertEquals("4", tests.getTotalQuestions("1001", preId));

		bridge(exam).onloadofQuestions("[{\"qId\":\"Q1\"}]");
		bridge(exam).submitAnswer("[{\"skipped\":false,\"qId\":\"Q1\",\"opId\":\"d\",\"opAnswer\":\"YES\",\"correctAnswerId\":\"d\"}]");
		bridge(exam).submitAnswer("[{\"skipped\":false,\"qId\":\"Q3\",\"opId\":\"a\",\"opAnswer\":\"NO\",\"correctAnswerId\":\"b\"}]");
		bridge(exam).submitExamination();
		String cmeId = loaded(exam, "CME");
		assertEquals("YES", tests.getSubmitStatus("1001", preId));
		assertEquals("25", tests.getResult("1001", preId));
		assertEquals("CME Exam", exam.actionBarTextView.getText().toString());
		assertEquals("6", tests.getTotalQuestions("1001", cmeId));
	}

	/** The exam screen as the training home's CME button opens it once the PRE test is submitted. */
	static TestActivity openCme() throws Exception {
		new TestTypeDao(RuntimeEnvironment.getApplication()).insertTest("1", "PRE", "PRE", "1001", "YES", "", "4");
		TestActivity exam = open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
		loaded(exam, "CME");
		return exam;
	}

	/** Answers two of the CME test's six questions right and submits it. */
	static void submitCme(TestActivity exam) {
		bridge(exam).submitAnswer("[{\"skipped\":false,\"qId\":\"Q2\",\"opId\":\"b\",\"opAnswer\":\"YES\",\"correctAnswerId\":\"b\"}]");
		bridge(exam).submitAnswer("[{\"skipped\":false,\"qId\":\"Q4\",\"opId\":\"c\",\"opAnswer\":\"YES\",\"correctAnswerId\":\"c\"}]");
		bridge(exam).submitExamination();
	}

	@Test
	public void cmeExamIsSubmittedAndTheSurveyFollows() throws Exception {
		TestActivity exam = openCme();
		submitCme(exam);
		await("the survey page", () -> script(exam).endsWith("grs9_app/evaluation_survey.html"));
		assertEquals("http://127.0.0.1:8089/grs/grs9_app/evaluation_survey.html", script(exam));
		TestTypeDao tests = new TestTypeDao(exam);
		assertEquals("YES", tests.getSubmitStatus("1001", exam.testId));
		assertEquals("33", tests.getResult("1001", exam.testId));
	}
}
