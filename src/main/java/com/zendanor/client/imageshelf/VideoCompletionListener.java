/*
 * Closes the video player as soon as playback reaches the end, returning to the previous screen.
 */
package com.zendanor.client.imageshelf;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerActivity videoActivity;
	
	VideoCompletionListener(VideoPlayerActivity videoActivity) {
		this.videoActivity = videoActivity;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		videoActivity.finish();
	}
}
