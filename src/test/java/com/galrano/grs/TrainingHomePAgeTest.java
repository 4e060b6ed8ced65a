/*
 * Checks the self-assessment home after a subscribed demo sign-in. It stores one CME test with a
 * result, builds the screen, and checks the info page it loads and the retake label. It then
 * checks what each button, icon and the history menu item starts. Each started intent is read from
 * the activity's shadow right after the click that starts it, so the order of clicks and reads
 * matters.
 */
package com.galrano.grs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorronex.quiz.PracticeHome;
import com.dorronex.quiz.TestActivity;
import com.dorronex.quiz.db.TestTypeDao;
import com.zendanor.client.android.bookstore.BookstoreTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The self-assessment home as the home screen's exam icon opens it, after a subscribed sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingHomePAgeTest {

	private StubServer server;

	@Before
	public void signIn() throws Exception {
		BookstoreTestSupport.freshStart();
		server = SignedIn.subscribedServer();
		SignedIn.signInDemo();
	}

	@After
	public void stop() {
		// Frees the configured port for the next test's server.
		server.stop();
	}

	@Test
	public void offersPracticeCmeRetakeInfoUserAndHistory() {
		TestTypeDao tests = new TestTypeDao(RuntimeEnvironment.getApplication());
		// Storing a test and then a result for it, both under 1001, is the state the retake label
		// is expected to reflect.
		tests.insertTest("7", "CME", "CME", "1001", "YES", "", "6");
		tests.updateResult("1001", "7", "50");
		// visible() shows the activity before its views are clicked.
		TrainingHomePAge home = Robolectric.buildActivity(TrainingHomePAge.class).setup().visible().get();

		assertEquals("file:///android_asset/ags_modified/grs9app_abstract_jd.html",
				shadowOf(home.infoWebView).getLastLoadedUrl());
		assertEquals("CME Test(Retake)", home.cmeButton.getText().toString());

		home.practiceButton.performClick();
		Intent practice = shadowOf(home).getNextStartedActivity();
		assertEquals(PracticeHome.class.getName(), practice.getComponent().getClassName());
		assertEquals("TRAINING", practice.getStringExtra("practiceFrom"));
		home.cmeButton.performClick();
		assertEquals(TestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Runs whatever the earlier clicks posted to the main looper before the icons are tried.
		ShadowLooper.idleMainLooper();
		home.logoutIcon.performClick();
		assertEquals(Logout.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.historyIcon.performClick();
		Intent history = shadowOf(home).getNextStartedActivity();
		assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("cme", history.getStringExtra("history_type"));
		// The menu item has to start the same history screen, with the same extra, as the icon.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.action_history));
		history = shadowOf(home).getNextStartedActivity();
		assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("cme", history.getStringExtra("history_type"));
	}
}
