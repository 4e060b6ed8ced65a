/*
 * Signs in the subscribed demo user against the stub server, then opens HomePage from the intent
 * that sign-in started. It checks the custom action-bar title, the book tile's listener and the
 * drawables of the user and history icons. It then checks where the exam tile and the history icon
 * lead. Each target is also built from its intent, so a crash on start fails the test.
 */
package com.galrano.grs;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The home screen a subscribed sign-in opens: the book and exam tiles, and the action bar's user
 * and history icons.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		freshStart();
		// The server must be up before signInDemo, whose calls go to it.
		server = SignedIn.subscribedServer();
		SignedIn.signInDemo();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theExamTileOpensTrainingAndTheHistoryIconTheCmeHistory() {
		// HomePage is built from the intent that sign-in started, so it gets the extras Login
		// passes.
		HomePage home = Robolectric.buildActivity(HomePage.class, shadowOf(app).getNextStartedActivity()).setup().get();

		assertEquals("GRS 9", ((android.widget.TextView) home.getActionBar().getCustomView()
				.findViewById(R.id.actionbar_textview)).getText().toString());
		assertTrue(home.bookImage.hasOnClickListeners());
		// getCreatedFromResId compares the resource each drawable was inflated from.
		assertEquals(R.drawable.icon_user, shadowOf(home.logoutButton.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_history, shadowOf(home.historyButton.getDrawable()).getCreatedFromResId());

		home.examImage.performClick();
		Intent training = shadowOf(app).getNextStartedActivity();
		assertEquals(TrainingHomePAge.class.getName(), training.getComponent().getClassName());
		Robolectric.buildActivity(TrainingHomePAge.class, training).setup();
		home.historyButton.performClick();
		Intent history = shadowOf(app).getNextStartedActivity();
		assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
		// The home icon always asks for the CME history.
		assertEquals("cme", history.getStringExtra("history_type"));
		// There are no assertions here; setup only has to complete without throwing.
		Robolectric.buildActivity(HistoryActivity.class, history).setup();
	}
}
