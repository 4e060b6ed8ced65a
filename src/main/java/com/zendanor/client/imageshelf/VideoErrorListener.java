/*
 * Dismisses the buffering dialog when playback fails.
 */
package com.zendanor.client.imageshelf;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerActivity videoActivity;
	
	VideoErrorListener(VideoPlayerActivity videoActivity) {
		this.videoActivity = videoActivity;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		videoActivity.progressDialog.dismiss();
		// Returning false marks the error as unhandled, so VideoView's own error handling still
		// runs.
		return false;
	}
}
