package com.galrano.grs;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bookstore.reader.activity.ReaderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The bundled book opened as the program opens it, from a signed-in start: the book tile of the
 * home screen (past the PRE-test notice, whose Cancel goes on to the book), the opening screen
 * and the reader it hands over to.
 */
public final class OpenBook {

	private OpenBook() {
	}

	/** Signs "demo" in, taps the book tile and returns the reader once its media index is loaded. */
	public static EPUPReader openBook() throws Exception {
		SignedIn.signInDemo();
		Application app = RuntimeEnvironment.getApplication();
		HomePage home = Robolectric.buildActivity(HomePage.class,
				next(app, HomePage.class)).setup().get();
		home.bookImage.performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		if (notice != null && notice.isShowing()) {
			notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		await("the opening screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		Robolectric.buildActivity(ReaderActivity.class, next(app, ReaderActivity.class)).setup();
		await("the reader", () -> shadowOf(app).peekNextStartedActivity() != null);
		EPUPReader reader = Robolectric.buildActivity(EPUPReader.class,
				next(app, EPUPReader.class)).setup().get();
		await("the book's index", () -> reader.getLibrary() != null);
		return reader;
	}

	private static Intent next(Application app, Class<?> type) {
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedActivity();
		} while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}
}
