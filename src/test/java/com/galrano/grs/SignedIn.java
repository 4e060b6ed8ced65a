package com.galrano.grs;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Where the app stands after a subscribed sign-in, which later jobs start from. Only here, among
 * the tests, does the replacement server answer that a user holds the product; the chain then runs
 * as the program runs it: the sign-in form, LoginTask, TopicFetchTask and QuestionDetailsTask.
 */
public final class SignedIn {

	private SignedIn() {
	}

	/** The replacement server on its configured port, answering every user as subscribed. */
	public static StubServer subscribedServer() throws Exception {
		StubServer server = new StubServer() {
			@Override
			protected boolean holdsProduct(String userId, String productId) {
				return true;
			}
		};
		server.start(StubServer.configuredPort());
		return server;
	}

	/** Signs user "demo" in through the sign-in form and waits until the chain has stored it. */
	public static void signInDemo() throws Exception {
		SharedPreferences prefs = prefs();
		prefs.edit().putBoolean("skip", true).commit();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.usernameField.setText("demo");
		login.passwordField.setText("demo123");
		login.loginButton.performClick();
		await("the sign-in chain", () -> prefs.getBoolean("login", false));
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AGS", Context.MODE_PRIVATE);
	}
}
