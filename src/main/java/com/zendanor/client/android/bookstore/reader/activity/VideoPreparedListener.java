/*
 * Runs once the video source is prepared: it dismisses the activity's buffering progress dialog
 * and starts playback in the activity's video view.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	
	VideoPreparedListener(VideoPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	private final VideoPlayerActivity activity;

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.progressDialog.dismiss();
		activity.videoView.start();

	}
}
