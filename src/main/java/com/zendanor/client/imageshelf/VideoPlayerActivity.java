/*
 * Plays one video full screen from a path passed in the launching intent. onCreate reads the
 * "ImagePath", "ImageBasePath" and "ImageTitle" extras and trims the path. setupVideo then shows a
 * buffering dialog and attaches the path, the media controls and four listener classes. The
 * prepared and error listeners dismiss the dialog, and cancelling the dialog or reaching the end
 * of playback finishes the activity.
 */
package com.zendanor.client.imageshelf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;

public class VideoPlayerActivity extends Activity {
	VideoView videoView;
	MediaController mediaController;
	ProgressDialog progressDialog;
	private String videoTitle;
	private String imagePath;
	private String imageBasePath;
	
	
	private void setupVideo() {
		videoView = (VideoView) findViewById(ViewIds.videoView);
		mediaController = new MediaController(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Streaming..");
		progressDialog.setMessage("Buffering...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new VideoCancelListener(this));
		progressDialog.show();

		try {
			videoView.setVideoPath(imagePath);
			mediaController.setAnchorView(videoView);
			videoView.setMediaController(mediaController);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
		videoView.requestFocus();
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
	}
	
	/**
	 * When the path has no "images" in it, drops as many leading characters as the base path has,
	 * by length alone: base "/sdcard/shelf/" (14 chars) turns "/sdcard/shelf/clip.mp4" into
	 * "clip.mp4".
	 */
	private void stripBasePath() {
		if(!this.imagePath.contains("images"))
			this.imagePath=this.imagePath.substring(this.imageBasePath.length());	
	}

	@Override
	public void onBackPressed() {
		this.finish();	
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, because requestWindowFeature
		// throws once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(LayoutIds.video_full_screen);
		if(getIntent()!=null){
			if(getIntent().getExtras().containsKey("ImagePath"))
				this.imagePath = getIntent().getStringExtra("ImagePath");
			if(getIntent().getExtras().containsKey("ImageBasePath"))
				this.imageBasePath = getIntent().getStringExtra("ImageBasePath");	
			if(getIntent().getExtras().containsKey("ImageTitle"))
				this.videoTitle = getIntent().getStringExtra("ImageTitle");
			stripBasePath();
		}
		setupVideo();
	}

}
