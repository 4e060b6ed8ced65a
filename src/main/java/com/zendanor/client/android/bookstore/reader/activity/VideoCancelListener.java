/*
 * Cancel listener for the player's buffering dialog: cancelling it finishes the video activity, so
 * backing out while buffering closes the player entirely.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.DialogInterface;

class VideoCancelListener implements DialogInterface.OnCancelListener {

	VideoCancelListener(VideoPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	private final VideoPlayerActivity activity;
	
	@Override
	public void onCancel(final DialogInterface dialog) {
		activity.finish();

	}
}
