/*
 * Covers Login from launch through sign-in. The first test plays three launcher starts under the
 * skip and login flags. The others use SignedIn's subscribed server, startServer, or a small
 * HttpServer from serve on the same configured port, whose handler picks each reply by the last
 * path segment so one step of the login and topics chain can fail. Each waits for an alert other
 * than the loading dialog, then reads its message and the stored preferences and files.
 */
package com.galrano.grs;

import static com.galrano.grs.SignedIn.prefs;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.freshStart;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.eldalor.intro.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The program's start and its sign-in: Login as the launcher starts it, and its form runs the chain
 * LoginTask, TopicFetchTask and QuestionDetailsTask against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Only some tests start this server, so tearDown stops it only when it is set.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		freshStart();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void theLauncherShowsTheIntroFirstThenTheFormAndHomeOnceSignedIn() {
		// Resolving the launch intent proves that the manifest makes Login the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Login.class.getName(), launch.getComponent().getClassName());

		Login first = Robolectric.buildActivity(Login.class, launch).setup().get();
		// Without the skip flag, Login finishes and starts the intro.
		assertTrue(first.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		prefs().edit().putBoolean("skip", true).commit();
		Login form = Robolectric.buildActivity(Login.class, launch).setup().get();
		assertFalse(form.isFinishing());
		assertEquals("LearningHub Username", form.usernameField.getHint().toString());
		assertTrue(form.memberRadio.isChecked());

		// With both skip and login set, Login goes straight to HomePage.
		prefs().edit().putBoolean("login", true).commit();
		Login signedIn = Robolectric.buildActivity(Login.class, launch).setup().get();
		assertTrue(signedIn.isFinishing());
		assertEquals(HomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSubscribedSignInStoresTheUserAndTheQuizDataAndOpensHome() throws Exception {
		server = SignedIn.subscribedServer();
		SignedIn.signInDemo();

		assertEquals("1001", prefs().getString("userId", null));
		assertEquals("demo", prefs().getString("uname", null));
		assertEquals("B023", prefs().getString("productId", null));
		assertTrue(prefs().getBoolean("READEROPEN1001", false));
		// The topic and question replies are saved under login/<userId>, the files that the quiz
		// parsers read.
		File saved = new File(Environment.getExternalStorageDirectory(), "login/1001");
		assertTrue(read(new File(saved, "TopicResponse")).contains("<TopicInfo><Topic id="));
		assertTrue(read(new File(saved, "QuestionDetailsResponse")).contains("<Questions><Question"));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
	}

	// The answers of the server the chain rests on: the message of a refused sign-in, the
	// subscription check, a refused topic list, and the alert and form reset without a network.

	@Test
	public void theFormSendsTheUserNamePasswordAndMemberStatus() throws Exception {
		AtomicReference<String> sent = new AtomicReference<String>();
		// The handler records the raw request body and answers with a failure, so the chain stops
		// at login and the form shows the message.
		HttpServer replies = serve((call, body) -> {
			sent.set(body);
			return "<response success=\"0\"><message>Checked</message></response>";
		});
		try {
			Login login = form();
			login.usernameField.setText("ann lee");
			login.passwordField.setText("p&w");
			login.nonMemberRadio.setChecked(true);
			login.loginButton.performClick();
			awaitAlert(login);
		} finally {
			replies.stop(0);
		}
		// The body is form-encoded: the space becomes + and & becomes %26, so values cannot split
		// the fields, and the nonmember radio sends member_status=nonmember.
		assertEquals("username=ann+lee&password=p%26w&member_status=nonmember", sent.get());
		assertEquals("Checked", message());
	}

	@Test
	public void aLoginReplyThatIsNotXmlGetsTheNetworkAlert() throws Exception {
		// Every call gets plain text, so the login reply fails to parse.
		HttpServer replies = serve((call, body) -> "Service unavailable");
		try {
			Login login = signIn("demo", "demo123");
			assertEquals(app.getString(R.string.network_not_available), message());
			assertFalse(login.loadingDialog.isShowing());
			assertFalse(prefs().contains("userId"));
		} finally {
			replies.stop(0);
		}
	}

	@Test
	public void aBlockedTopicListGetsTheNetworkAlertAndNoSignIn() throws Exception {
		// Login succeeds with a product found, and every other call, the topic list included, gets
		// "blocked".
		HttpServer replies = serve((call, body) -> call.equals("login")
				? "<response success=\"1\"><UserInfo><UserId>1001</UserId><ProductFound>YES</ProductFound>"
						+ "<ProductDetails><ProductTitle>GRS9</ProductTitle><ProductId>B023</ProductId></ProductDetails></UserInfo></response>"
				: "blocked");
		try {
			Login login = signIn("demo", "demo123");
			assertEquals(app.getString(R.string.network_not_available), message());
			assertFalse(prefs().getBoolean("login", false));
			assertFalse(login.isFinishing());
			// A failed topics call must leave no TopicResponse file behind.
			assertFalse(new File(Environment.getExternalStorageDirectory(), "login/1001/TopicResponse").exists());
		} finally {
			replies.stop(0);
		}
	}

	@Test
	public void aTopicReplyThatIsNotXmlGetsTheNetworkAlertAndNoSignIn() throws Exception {
		HttpServer replies = serve((call, body) -> call.equals("login")
				? "<response success=\"1\"><UserInfo><UserId>1001</UserId><ProductFound>YES</ProductFound>"
						+ "<ProductDetails><ProductTitle>GRS9</ProductTitle><ProductId>B023</ProductId></ProductDetails></UserInfo></response>"
				: "Service unavailable");
		try {
			Login login = signIn("demo", "demo123");
			assertEquals(app.getString(R.string.network_not_available), message());
			assertFalse(prefs().getBoolean("login", false));
			assertFalse(login.loadingDialog.isShowing());
		} finally {
			replies.stop(0);
		}
	}

	@Test
	public void aKnownUserIsToldHeIsNotSubscribed() throws Exception {
		// This server, unlike subscribedServer, knows the demo user but answers without the
		// product, so sign-in stops at the subscription check.
		server = startServer();
		Login login = signIn("demo", "demo123");

		assertEquals("You are not subscribed to this product", message());
		assertFalse(prefs().contains("userId"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void withoutANetworkTheAlertShowsOnceAndTheFormResets() throws Exception {
		Login login = form();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info makes the app see no network at all.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		login.usernameField.setText("demo");
		login.passwordField.setText("demo123");
		login.nonMemberRadio.setChecked(true);
		login.loginButton.performClick();
		awaitAlert(login);

		assertEquals(app.getString(R.string.network_not_available), message());
		// ShadowAlertDialog counts the loading dialog too, so two shown means exactly one alert.
		assertEquals("the loading dialog and one alert", 2, ShadowAlertDialog.getShownDialogs().size());
		assertEquals("", login.usernameField.getText().toString());
		assertEquals("", login.passwordField.getText().toString());
		assertTrue(login.memberRadio.isChecked());
		assertFalse(login.loadingDialog.isShowing());
	}

	/** A server on the configured port that answers each call (the last part of its path) by code. */
	private static HttpServer serve(BiFunction<String, String, String> answer) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
				StubServer.configuredPort()), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// For a path such as /api/login the call name is "login", the text after the last
			// slash.
			byte[] reply = answer.apply(path.substring(path.lastIndexOf('/') + 1), body).getBytes(StandardCharsets.UTF_8);
			// The reply is sent with its exact length, and close ends the exchange.
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		return server;
	}

	private Login form() {
		// Setting skip makes Login show the form instead of handing off to the intro.
		prefs().edit().putBoolean("skip", true).commit();
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	private Login signIn(String user, String password) throws Exception {
		Login login = form();
		login.usernameField.setText(user);
		login.passwordField.setText(password);
		login.loginButton.performClick();
		awaitAlert(login);
		return login;
	}

	/** Waits for an alert after the loading dialog, which is an AlertDialog too. */
	private static void awaitAlert(Login login) throws Exception {
		// The null check covers the time before any dialog has been shown.
		await("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != login.loadingDialog);
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An AlertDialog shows its message in the android.R.id.message TextView.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static String read(File file) throws Exception {
		// Reads the whole file and decodes it as UTF-8.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
