/*
 * Drives the result screen and HistoryActivity against a stub server that setUp starts, after
 * signing in the demo user. Results are seeded either through the app's own screens (the CME exam
 * and practice helpers) or by serverAttempt and serverPractice, which post create and submit calls
 * straight to the server. Each test opens the history from the home screen's icon or with the
 * result screen's intent, then waits in awaitList until the list has the expected count and both
 * loaders have stopped. Only then does assertRow read each row's name, score, status, date and
 * topics.
 */
package com.galrano.grs;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorronex.quiz.PracticeHomeTest;
import com.dorronex.quiz.TestActivity;
import com.dorronex.quiz.TestActivityTest;
import com.dorronex.quiz.adapter.PracticeAdapter;
import com.dorronex.quiz.fragments.HistoryFragment;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The result screen and the results history: the screen after a CME submit, the history icons'
 * chooser and its merged CME and practice lists on phones and large screens, Back, the close icon
 * and Up. Results are recorded as the app records them (the exam and practice screens through
 * their pages' bridges) or, for attempts made elsewhere, through the server's own create and
 * submit calls.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	/**
	 * Matches a row date as the lists print it, for example "Jan 05,2025, 9:30 AM": a three-letter
	 * month, a two-digit day, a comma with no space, the year, then an hour of one or two digits.
	 */
	static final String DATE = "\\w{3} \\d{2},\\d{4}, \\d{1,2}:\\d{2} [AP]M";
	/**
	 * This must match the list's empty message exactly, including the space before the line break.
	 */
	static final String NO_RESULTS = "There are no test results to show. \nYou have not submitted any self assesment yet.";

	/**
	 * The server is started in setUp and stopped in tearDown;
	 * unreachableServerAndNoNetworkAreReported stops it early so that loads fail to connect.
	 */
	StubServer server;

	@Before
	public void setUp() throws Exception {
		BookstoreTestSupport.freshStart();
		// The chooser's running-task flag is static too.
		HistoryFragment.taskRunning = false;
		server = SignedIn.subscribedServer();
		SignedIn.signInDemo();
		// Clears the intents started during sign-in, so the next getNextStartedActivity returns
		// one that the test itself caused.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void resultScreenShowsTheCmeScoreAndLeadsToItsHistory() throws Exception {
		// takeCmeExam returns the intent that the exam screen built, so ShowResultActivity gets
		// the same extras it would get in the app.
		ShowResultActivity result = Robolectric.buildActivity(ShowResultActivity.class, takeCmeExam()).setup().get();
		assertEquals("CME: 2 of 6 correct (33%)", text(result.findViewById(android.R.id.content), R.id.tv_result_score));
		assertEquals("Not passed", text(result.findViewById(android.R.id.content), R.id.tv_result_status));

		result.findViewById(R.id.btn_view_history).performClick();
		HistoryActivity history = open(shadowOf(result).getNextStartedActivity());
		assertEquals("CME Test History", history.titleView.getText().toString());
		// The stored test and the server's record of it make one row.
		ListView list = awaitList(history, 1);
		// A null topics argument means the CME row must hide its topics view.
		assertRow(list, 0, "CME", "2/6 (33%)", "Not passed", null);
	}

	@Test
	public void historyIconsOpenTheChooserOfTheMergedLists() throws Exception {
		takeCmeExam();
		// The seeds are one CME exam taken on the screen, one CME attempt on the server, two
		// practices on the screen (Glaucoma left unsubmitted) and one practice on the server.
		serverAttempt("CME");
		PracticeHomeTest.practice("Cornea and retina", "[\"tp1\",\"tp2\"]", true, "Q1", "d", "Q3", "a");
		PracticeHomeTest.practice("Glaucoma", "[\"tp3\"]", false, "Q5", "a");
		serverPractice("W7", "Web practice", "Q9", "b", "Q7", "a");

		// The training home's icon opens the same history (TrainingHomePAgeTest).
		HistoryActivity history = fromHome();

		// On a phone, clicking the CME holder replaces the chooser with the CME list.
		history.findViewById(R.id.rl_cme_holder).performClick();
		ListView cme = awaitList(history, 2);
		// Rows come newest first, so the server attempt, made after the exam, is row 0.
		assertRow(cme, 0, "CME Test", "1/6 (17%)", "Not passed", null);
		assertRow(cme, 1, "CME", "2/6 (33%)", "Not passed", null);

		history.onBackPressed();
		// Idling lets the Back stack pop finish and bring the chooser back before its practice
		// holder is clicked.
		ShadowLooper.idleMainLooper();
		history.findViewById(R.id.rl_practice_holder).performClick();
		// The unsubmitted Glaucoma practice shows an empty score and "In progress". 1/2 (50%)
		// counts as not passed and 2/2 as passed. Topic names come from the practice's topic ids,
		// or for the web practice from its questions.
		ListView practice = awaitList(history, 3);
		assertRow(practice, 0, "Web practice", "1/2 (50%)", "Not passed", "Uvea, Eyelid and Orbit");
		assertRow(practice, 1, "Glaucoma", "", "In progress", "Glaucoma");
		assertRow(practice, 2, "Cornea and retina", "2/2 (100%)", "Passed", "Cornea and Conjunctiva, Retina");
	}

	/**
	 * The large qualifier selects the two-pane layout: the chooser stays in
	 * fragment_hisory_container and the list shows beside it.
	 */
	@Test
	@Config(qualifiers = "large")
	public void largeScreenShowsTheChooserBesideTheList() throws Exception {
		serverAttempt("CME");
		serverPractice("W7", "Web practice", "Q9", "b", "Q7", "a");
		HistoryActivity history = fromHome();
		// On a large screen the CME list loads without a click.
		assertRow(awaitList(history, 1), 0, "CME Test", "1/6 (17%)", "Not passed", null);
		assertEquals(View.VISIBLE, history.findViewById(R.id.rl_websevice_holder).getVisibility());
		assertNotNull(history.findViewById(R.id.fragment_hisory_container).findViewById(R.id.rl_cme_holder));

		history.findViewById(R.id.rl_practice_holder).performClick();
		// This waits for the adapter to become a PracticeAdapter first, because the CME list also
		// has one row and awaitList alone would pass on it.
		await("the practice list", () -> ((ListView) history.findViewById(R.id.lv_test_results)).getAdapter() instanceof PracticeAdapter);
		assertRow(awaitList(history, 1), 0, "Web practice", "1/2 (50%)", "Not passed", "Uvea, Eyelid and Orbit");
		assertNotNull(history.findViewById(R.id.fragment_hisory_container).findViewById(R.id.rl_cme_holder));
		// Exactly one child means the practice list replaced the CME list instead of being added
		// beside it.
		assertEquals(1, container(history).getChildCount());

		history.onBackPressed();
		// With the chooser always visible there is no page to go back to, so Back finishes at
		// once.
		assertTrue(history.isFinishing());
	}

	@Test
	@Config(qualifiers = "large")
	public void aRecreatedLargeScreenHistoryKeepsOneChooserAndOneList() throws Exception {
		serverAttempt("CME");
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.historyButton.performClick();
		ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		awaitList(controller.get(), 1);
		// recreate runs a configuration change; the child counts below show that the restored
		// fragments are not added a second time.
		HistoryActivity again = controller.recreate().get();
		assertRow(awaitList(again, 1), 0, "CME Test", "1/6 (17%)", "Not passed", null);
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.fragment_hisory_container)).getChildCount());
		assertEquals(1, container(again).getChildCount());
	}

	@Test
	public void aRecreatedPhoneHistoryKeepsOneChooser() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.historyButton.performClick();
		ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// Idling commits the chooser's fragment transaction before the recreate.
		ShadowLooper.idleMainLooper();
		HistoryActivity again = controller.recreate().get();
		ShadowLooper.idleMainLooper();
		assertEquals(1, container(again).getChildCount());
		assertNotNull(container(again).findViewById(R.id.rl_cme_holder));
	}

	@Test
	public void onAPhoneTheListReplacesTheChooserAndBackReturnsToIt() throws Exception {
		serverAttempt("CME");
		HistoryActivity history = fromHome();
		// On a phone the web-service holder is hidden and the title carries no type prefix.
		assertEquals(View.GONE, history.findViewById(R.id.rl_websevice_holder).getVisibility());
		assertEquals("Test History", history.titleView.getText().toString());

		history.findViewById(R.id.rl_cme_holder).performClick();
		awaitList(history, 1);
		assertEquals(1, container(history).getChildCount());
		// After the click the list is the container's only child and the chooser is gone from it.
		assertNull(container(history).findViewById(R.id.rl_cme_holder));

		history.onBackPressed();
		ShadowLooper.idleMainLooper();
		// The first Back returns to the chooser without finishing; only the second Back finishes.
		assertFalse(history.isFinishing());
		assertEquals(1, container(history).getChildCount());
		assertNotNull(container(history).findViewById(R.id.rl_cme_holder));
		assertEquals("Test History", history.titleView.getText().toString());

		history.onBackPressed();
		assertTrue(history.isFinishing());
	}

	@Test
	public void closeIconAndUpLeaveTheHistoryAndStopItsLoading() throws Exception {
		serverAttempt("CME");
		// The loads wait until the icon is clicked.
		PausedExecutorService loads = new PausedExecutorService();
		// Every AsyncTask then runs on that executor, so the loads that the click queued have not
		// run when the close icon finishes the activity.
		ShadowPausedAsyncTask.overrideExecutor(loads);
		HistoryActivity phone = fromHome();
		phone.findViewById(R.id.rl_cme_holder).performClick();
		phone.closeButton.performClick();
		assertTrue(phone.isFinishing());
		// Running the queued loads only after finishing must leave the server's attempt out of the
		// list.
		loads.runAll();
		ShadowLooper.idleMainLooper();
		// Only the stored results (none) came in, not the server's.
		assertEquals(0, ((ListView) phone.findViewById(R.id.lv_test_results)).getAdapter().getCount());

		// "+large" adds the qualifier to the current configuration, so the same intent now opens
		// the two-pane layout, where Up is the way out; the paused executor is still in force.
		RuntimeEnvironment.setQualifiers("+large");
		HistoryActivity tablet = open(phone.getIntent());
		shadowOf(tablet).clickMenuItem(android.R.id.home);
		assertTrue(tablet.isFinishing());
		loads.runAll();
		ShadowLooper.idleMainLooper();
		// After Up and the queued loads, no list fragment was added to the container.
		assertEquals(0, container(tablet).getChildCount());
	}

	@Test
	public void noResultsShowTheServersMessage() throws Exception {
		HistoryActivity history = fromHome();
		// This keeps the last alert shown so far, so awaitAlert waits for a new one instead of
		// returning an old dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		history.findViewById(R.id.rl_practice_holder).performClick();
		// With nothing stored and nothing on the server, the alert carries the server's reply, and
		// the list then shows its own fixed empty message.
		assertEquals("No test results were found", awaitAlert(before));
		await("the list's message", () -> history.findViewById(R.id.tv_serverMessage) != null
				&& history.findViewById(R.id.tv_serverMessage).getVisibility() == View.VISIBLE);
		assertEquals(NO_RESULTS, text(container(history), R.id.tv_serverMessage));
	}

	@Test
	public void unreachableServerAndNoNetworkAreReported() throws Exception {
		// Stopping the server makes the CME load fail to connect, and the list reports that in its
		// message view.
		server.stop();
		HistoryActivity history = fromHome();
		history.findViewById(R.id.rl_cme_holder).performClick();
		await("the message", () -> history.findViewById(R.id.tv_serverMessage) != null
				&& history.findViewById(R.id.tv_serverMessage).getVisibility() == View.VISIBLE);
		assertEquals("Sorry ! Unable to show results currently.", text(container(history), R.id.tv_serverMessage));

		history.onBackPressed();
		ShadowLooper.idleMainLooper();
		// A null active network means no network, so the practice click alerts at once instead of
		// loading.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		history.findViewById(R.id.rl_practice_holder).performClick();
		assertEquals(history.getString(R.string.network_not_available), awaitAlert(before));

		// The history that the result screen opens loads at once, and tells the same.
		before = ShadowAlertDialog.getLatestAlertDialog();
		// The fromWhere extra set to ShowResultActivity makes the history load its CME list during
		// setup, with no click.
		open(new Intent(history, HistoryActivity.class).putExtra("history_type", "cme").putExtra("fromWhere", "ShowResultActivity"));
		assertEquals(history.getString(R.string.network_not_available), awaitAlert(before));
	}

	@Test
	public void backWhileTheResultScreensHistoryLoadsLeavesIt() throws Exception {
		// The load never runs, so Back arrives while it is still pending and must still finish the
		// activity.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				HistoryActivity.class).putExtra("history_type", "cme").putExtra("fromWhere", "ShowResultActivity")).setup().get();
		history.onBackPressed();
		assertTrue(history.isFinishing());
	}

	@Test
	public void practiceTopicsReadAllOnlyWhenTheTestCoversEveryTopic() throws Exception {
		// Five is listed first because it is newer; a practice over tp1 to tp5 reads All, while
		// one over tp1 to tp4 lists its four names.
		PracticeHomeTest.practice("Four", "[\"tp1\",\"tp2\",\"tp3\",\"tp4\"]", false, "Q1", "d");
		PracticeHomeTest.practice("Five", "[\"tp1\",\"tp2\",\"tp3\",\"tp4\",\"tp5\"]", false, "Q1", "d");
		HistoryActivity history = fromHome();
		history.findViewById(R.id.rl_practice_holder).performClick();
		ListView list = awaitList(history, 2);
		assertRow(list, 0, "Five", "", "In progress", "All");
		assertRow(list, 1, "Four", "", "In progress", "Cornea and Conjunctiva, Retina, Glaucoma, Eyelid and Orbit");
	}

	/** The history as the home screen's history icon opens it. */
	static HistoryActivity fromHome() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.historyButton.performClick();
		// The history is built from the intent that the icon started, so it gets the icon's
		// extras, such as history_type.
		return open(shadowOf(home).getNextStartedActivity());
	}

	static HistoryActivity open(Intent intent) {
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
		// Idling runs the work that setup posted, so callers see the chooser or the list already
		// attached.
		ShadowLooper.idleMainLooper();
		return history;
	}

	static ViewGroup container(HistoryActivity history) {
		// This pane holds the list; on a phone it holds the chooser until a holder is clicked.
		return (ViewGroup) history.findViewById(R.id.fragment_list_container);
	}

	static ListView awaitList(HistoryActivity history, int rows) throws Exception {
		// The wait ends only when the count matches, the chooser's static flag is clear and the
		// activity's loadTask is absent or FINISHED, so a late second load cannot change the list
		// after the count is reached.
		await(rows + " results", () -> {
			ListView list = (ListView) history.findViewById(R.id.lv_test_results);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows
					&& HistoryFragment.taskRunning == false && (history.loadTask == null
							|| history.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		});
		return (ListView) history.findViewById(R.id.lv_test_results);
	}

	/** Checks a row's name, score and pass, its date, and its topics (practice) or none (CME). */
	static void assertRow(ListView list, int position, String name, String score, String status, String topics) {
		// Passing a null convertView builds a fresh row, so the checks read only the data bound at
		// that position.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(name, text(row, R.id.tv_test_name));
		assertEquals(score, text(row, R.id.tv_test_score));
		assertEquals(status, text(row, R.id.tv_test_status));
		// The printed date serves as the failure message, so a mismatch shows what the row held.
		assertTrue(text(row, R.id.tv_test_date), text(row, R.id.tv_test_date).matches(DATE));
		if (topics == null) {
			assertEquals(View.GONE, row.findViewById(R.id.tv_test_topics).getVisibility());
		} else {
			assertEquals(topics, text(row, R.id.tv_test_topics));
		}
	}

	/** The message of the first alert shown after the one given. */
	static String awaitAlert(AlertDialog before) throws Exception {
		// This compares by reference: any newer dialog counts, even one with the same message as
		// before.
		await("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A test of the type made and submitted elsewhere: the server's create and submit calls, one answer right. */
	static void serverAttempt(String type) throws Exception {
		BookStoreSyncManager store = (BookStoreSyncManager) BookStoreSyncManager.getInstance(RuntimeEnvironment.getApplication());
		// The create reply is XML; the regex takes the new TestID so the submit scores that test.
		// 1001 and B023 are the user and product that sign-in stores.
		Matcher id = Pattern.compile("<TestID>(\\w+)</TestID>").matcher(store.requestCreateTest("1001", "B023", type, "0"));
		assertTrue(id.find());
		// Scoring is left to the server; this single answer yields the 1/6 rows seen in the CME
		// lists.
		store.submitTestResult("1001", "B023", type, "0", "<result><score><TestID>" + id.group(1)
				+ "</TestID></score><questions><question id=\"Q2\" selectedAnswer=\"b\"></question></questions></result>");
	}

	/** A practice test taken elsewhere, submitted to the server with the answers given (code, option). */
	static void serverPractice(String id, String name, String... answers) throws Exception {
		StringBuilder questions = new StringBuilder();
		// The answers alternate between question code and option, so the loop steps by two; an odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < answers.length; i += 2) {
			questions.append("<question id=\"" + answers[i] + "\" selectedAnswer=\"" + answers[i + 1] + "\"></question>");
		}
		((BookStoreSyncManager) BookStoreSyncManager.getInstance(RuntimeEnvironment.getApplication())).submitTestResult("1001",
				"B023", "PRACTICE", "1", "<result><score><TestName>" + name + "</TestName><TestID>" + id
						+ "</TestID></score><questions>" + questions + "</questions></result>");
	}

	/** The CME exam taken on the exam screen (two of six right) and its survey answered: the intent of the result screen. */
	static Intent takeCmeExam() throws Exception {
		// The order matters: the result intent is read only after the submit and after the survey
		// is answered.
		TestActivity exam = TestActivityTest.openCme();
		TestActivityTest.submitCme(exam);
		TestActivityTest.awaitSurvey(exam);
		TestActivityTest.answerSurvey(exam);
		return TestActivityTest.result(exam);
	}

}
