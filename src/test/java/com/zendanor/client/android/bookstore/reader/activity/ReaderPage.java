package com.zendanor.client.android.bookstore.reader.activity;

import static com.zendanor.client.android.bookstore.BookstoreTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.ActionMode;
import android.webkit.JsResult;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.commons.view.web.CustomWebView;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * The open chapter of the reader as its page would drive it: no script runs under Robolectric,
 * so these make the calls the page and its web view make (a text selection, the page finishing
 * its load, the TextSelection bridge, a tap on a mark).
 */
final class ReaderPage {

	private ReaderPage() {
	}

	static CustomWebView web(EPUPReader reader) {
		return reader.webReaderFragment.webView;
	}

	static JavaScriptInterface bridge(EPUPReader reader) {
		return web(reader).getJavaScriptInterface();
	}

	/** The reader's text selection starts, as the web view starts it for a selection. */
	static ActionMode select(EPUPReader reader) {
		return web(reader).startActionMode(null, ActionMode.TYPE_FLOATING);
	}

	/** Selects text, picks the highlight item and lets the page report the marked range; the mark's tag. */
	static String highlight(EPUPReader reader, String range, String text) {
		select(reader).getMenu().performIdentifierAction(ViewIds.color_icon, 0);
		ShadowLooper.idleMainLooper();
		String tag = web(reader).highlightTag;
		bridge(reader).addHighLightToDatabase(range, text);
		return tag;
	}

	/** Selects text, saves a note on it and lets the page report the noted range; the note's tag. */
	static String note(EPUPReader reader, String note, String range, String text) {
		select(reader).getMenu().performIdentifierAction(ViewIds.action2, 0);
		reader.highlightManager.noteEditText.setText(note);
		reader.highlightManager.noteView.findViewById(ViewIds.save).performClick();
		ShadowLooper.idleMainLooper();
		String tag = web(reader).highlightTag;
		bridge(reader).addNoteToDatabase(range, text, tag);
		return tag;
	}

	/** A tap on a mark: the page script's alert("CLASS <kind> <tag>"). */
	static void tap(EPUPReader reader, String kind, String tag) {
		web(reader).getWebChromeClient().onJsAlert(web(reader), null,
				"CLASS " + kind + " " + tag, new JsResult(result -> { }));
	}

	/** The chapter on screen finishes loading; runs the reader's delayed page work. */
	static void loaded(EPUPReader reader) throws Exception {
		CustomWebView web = web(reader);
		web.highlightClient.onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
		for (int i = 0; i < 3; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(200);
		}
		await("the page's marks", () -> {
			Object task = web.highlightClient.highlightTask;
			return task != null && ((AsyncTask<?, ?, ?>) task).getStatus() == AsyncTask.Status.FINISHED;
		});
		ShadowLooper.idleMainLooper();
	}

	/** The reader loads the chapter on screen again, as it does for a chapter it opens. */
	static void reopened(EPUPReader reader) throws Exception {
		reader.webReaderFragment.loadChapterForSpine();
		ShadowLooper.idleMainLooper();
		loaded(reader);
	}

	/** The live rows of one kind (1 highlight, 2 note, 3 bookmark) of the open book. */
	static List<ReadingProgress> rows(EPUPReader reader, int type) {
		return BookStoreSyncManager.getInstance(reader).listBooks(reader.shelfItem.getBookId(),
				type);
	}
}
