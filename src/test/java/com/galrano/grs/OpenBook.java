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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The bundled book opened as the program opens it, from a signed-in start: the book tile of the
 * home screen (past the PRE-test notice, whose Cancel goes on to the book), the opening screen
 * and the reader it hands over to.
 */
public final class OpenBook {

	private static HomePage home;

	private OpenBook() {
	}

	/** Signs "demo" in, taps the book tile and returns the reader once its media index is loaded. */
	public static EPUPReader openBook() throws Exception {
		SignedIn.signInDemo();
		return fromTile().get();
	}

	/**
	 * The book tile tapped on the home screen of a user already signed in, through to the reader
	 * once its media index is loaded; the reader's controller lets a test leave it again.
	 */
	public static ActivityController<EPUPReader> fromTile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		home = Robolectric.buildActivity(HomePage.class, next(app, HomePage.class)).setup().get();
		return tapTile();
	}

	/** Taps the book tile of the home screen that openBook went through once more. */
	public static EPUPReader openAgain() throws Exception {
		return tapTile().get();
	}

	private static ActivityController<EPUPReader> tapTile() throws Exception {
		home.bookImage.performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		if (notice != null && notice.isShowing()) {
			notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		Robolectric.buildActivity(ReaderActivity.class, started(ReaderActivity.class)).setup();
		ActivityController<EPUPReader> reader = Robolectric.buildActivity(EPUPReader.class,
				started(EPUPReader.class)).setup();
		await("the book's index", () -> reader.get().getLibrary() != null);
		return reader;
	}

	/** Waits for the next start of this activity, skipping the starts before it. */
	public static Intent started(Class<?> type) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] found = new Intent[1];
		await(type.getSimpleName() + " started", () -> (found[0] = next(app, type)) != null);
		return found[0];
	}

	private static Intent next(Application app, Class<?> type) {
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedActivity();
		} while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}
}
