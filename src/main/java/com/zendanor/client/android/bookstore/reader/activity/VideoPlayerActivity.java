package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;

/**
 * This class is responsible to play the video.
 */
public class VideoPlayerActivity extends Activity implements
	MediaPlayer.OnCompletionListener {

    private static final String TAG = VideoPlayerActivity.class
	    .getSimpleName();
    VideoView videoView;

    ProgressDialog progressDialog;

    /**
     * Logs the completion and closes the player.
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {

	Log.i(TAG, "video playing completed !");

	finish();

    }

    /**
     * initialising the video view to play the video, this will get the video
     * path from the intent.
     */
    @Override
    protected void onCreate(final Bundle icicle) {
	// Window features must be requested before setContentView, or the framework throws, so this
	// runs first.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	super.onCreate(icicle);
	setContentView(LayoutIds.activity_main_original);

	progressDialog = new ProgressDialog(this);
	progressDialog.setTitle("Streaming..");
	progressDialog.setMessage("Buffering...");
	progressDialog.setIndeterminate(false);
	progressDialog.setCancelable(true);

	// Cancelling the buffering dialog closes the whole player.
	progressDialog.setOnCancelListener(new VideoCancelListener(this));

	progressDialog.show();

	videoView = (VideoView) findViewById(ViewIds.VideoView);
	MediaController mediaController = new MediaController(this);

	mediaController.setAnchorView(videoView);
	videoView.setMediaController(mediaController);

	// The stream path comes from the "VIDEOPATHSTREAM" intent extra.
	final Uri videoUri = Uri.parse(getIntent().getStringExtra("VIDEOPATHSTREAM"));

	if (videoUri != null) {

	    videoView.setVideoURI(videoUri);
	}

	getIntent().getStringExtra("VIDEOPATHSTREAM");

	Log.i(TAG, "complete path of the video recieved: " + getIntent().getStringExtra("VIDEOPATHSTREAM"));

	videoView.requestFocus();
	// Playback is started here and again once the player reports it is prepared.
	videoView.start();

	// The prepared listener hides the buffering dialog and starts playback.
	videoView
		.setOnPreparedListener(new VideoPreparedListener(this));

	// When playback completes, the activity finishes and returns to the caller.
	videoView.setOnCompletionListener(this);

    }

    /**
     * Get called when the activity goes to the background.
     */
    @Override
    protected void onPause() {
	super.onPause();
	Log.i(TAG, "onPause  ------------ ");
    }

    /**
     * Get called when the activity comes to the foreground.
     */
    @Override
    protected void onResume() {
	super.onResume();
	Log.i(TAG, "onResume  ------------ ");
    }

    /**
     * Get calls when the activity is stopped.
     */
    @Override
    protected void onStop() {
	super.onStop();
	Log.i(TAG, "onStop  ------------ ");
    }
}
