/*
 * Once the video is ready, removes the buffering dialog and starts playback, so the video begins
 * without a tap.
 */
package com.zendanor.client.imageshelf;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerActivity videoActivity;
	
	VideoPreparedListener(VideoPlayerActivity videoActivity) {
		this.videoActivity = videoActivity;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		videoActivity.progressDialog.dismiss();
		videoActivity.videoView.start();				
	}
}
