/*
 * Checks signing out from the home screen's user icon, starting from a clean demo sign-in against
 * a server that answers every user as subscribed. Setup builds the home screen from the intent the
 * sign-in left queued and stores one selection, so a sign-out can be seen to wipe it. Both tests
 * press through the confirmation dialog with answer, then share assertSignedOutToTheForm for the
 * stored login flag, the emptied selections table and the restart intent.
 */
package com.galrano.grs;

import static com.galrano.grs.SignedIn.prefs;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.annotation;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.freshStart;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Logout from the home screen's user icon: a screen of its own on normal-size screens, a popup on
 * larger ones. Yes signs out to the sign-in form, No keeps everything.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;
	private HomePage home;

	@Before
	public void setUp() throws Exception {
		// Must run first: Robolectric keeps statics between tests, so the server and sign-in have
		// to build on fresh singletons.
		freshStart();
		server = SignedIn.subscribedServer();
		SignedIn.signInDemo();
		// signInDemo leaves the HomePage start on the application's queue, and building from that
		// intent gives the home screen the extras the sign-in passed.
		home = Robolectric.buildActivity(HomePage.class, shadowOf(app).getNextStartedActivity()).setup().get();
		home.bookstoreHelper.insertSelection(annotation(2, "Page 3"));
		// Confirms the single seeded row, so a count of 0 later can only come from the sign-out.
		assertEquals(1, rows("epubSelections", null));
	}

	@After
	public void tearDown() {
		// Each test starts its server on the same configured port, so it has to be released here.
		server.stop();
	}

	@Test
	public void onANormalScreenTheUserIconOpensLogoutWhereNoKeepsAndYesSignsOut() {
		home.logoutButton.performClick();
		// With the default normal-size qualifiers the icon starts an activity instead of showing
		// the popup.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Logout.class.getName(), open.getComponent().getClassName());
		Logout logout = Robolectric.buildActivity(Logout.class, open).setup().get();
		assertEquals("demo", ((TextView) logout.findViewById(R.id.textView3)).getText().toString());

		logout.findViewById(R.id.btn_logout).performClick();
		// No must leave the login flag true, the row in place and the screen open.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs().getBoolean("login", false));
		assertEquals(1, rows("epubSelections", null));
		assertFalse(logout.isFinishing());

		// A second press opens a new dialog, and answer picks up the latest one.
		logout.findViewById(R.id.btn_logout).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertSignedOutToTheForm();
		assertTrue(logout.isFinishing());
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenAPopupWithTheUsersNameLogsOut() {
		home.logoutButton.performClick();
		assertTrue(home.logoutPopup.isShowing());
		View popup = home.logoutPopup.getContentView();
		assertEquals("demo", ((TextView) popup.findViewById(R.id.textView3)).getText().toString());

		popup.findViewById(R.id.btn_logout).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertSignedOutToTheForm();
		assertTrue(home.isFinishing());
	}

	/**
	 * Call right after the click that shows the dialog. Idling the main looper lets the button's
	 * work run before the dialog is checked as closed.
	 */
	private static void answer(int button) {
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to logout",
				((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		confirm.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(confirm.isShowing());
	}

	private void assertSignedOutToTheForm() {
		// The default of true makes this pass only when the key is stored as false, not when it is
		// missing.
		assertFalse(prefs().getBoolean("login", true));
		assertEquals("the reader's stored selections", 0, rows("epubSelections", null));
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(Login.class.getName(), restart.getComponent().getClassName());
		// Exact equality: any extra flag fails. The two flags start the form in a new task that
		// replaces the old one.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
		// The form built from that intent has to stay open, since the login flag is now false.
		assertFalse(Robolectric.buildActivity(Login.class, restart).setup().get().isFinishing());
	}
}
