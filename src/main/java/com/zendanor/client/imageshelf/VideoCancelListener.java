/*
 * Finishes the video activity when its buffering dialog is cancelled, for example by pressing Back
 * while streaming.
 */
package com.zendanor.client.imageshelf;

import android.content.DialogInterface;

class VideoCancelListener implements DialogInterface.OnCancelListener {
	final VideoPlayerActivity videoActivity;
	
	VideoCancelListener(VideoPlayerActivity videoActivity) {
		this.videoActivity = videoActivity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		videoActivity.finish();		
	}
}
