package com.zendanor.client.android.bookstore.reader.activity.advance;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

import org.robolectric.shadows.ShadowLooper;

/** The enhanced reader's screens, as the reader's menu opens them. */
final class Browser {

	private Browser() {
	}

	/** The reader's media browser item, tapped. */
	static EnhancedReaderFragment open(EPUPReader reader) {
		reader.onOptionsItemSelected(shadowOf(reader).getOptionsMenu().findItem(ViewIds.enhanced_toc));
		return (EnhancedReaderFragment) shown(reader);
	}

	/** What the enhanced container shows, once the main looper has run. */
	static Fragment shown(EPUPReader reader) {
		ShadowLooper.idleMainLooper();
		return reader.getSupportFragmentManager().findFragmentById(ViewIds.enhui_container);
	}
}
