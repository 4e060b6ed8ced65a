/*
 * Shows one book image full screen, with a caption and a label over it and pinch-zoom supplied by
 * PhotoViewAttacher. onResume reads the "ImagePath", "ImageCaption" and "ImageLabel" extras, fills
 * the views and attaches the back-button and photo-tap listeners. toggleControls fades the two
 * text views and the back button together. finish adds a slide-right exit transition.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.TransitionResIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;

import uk.co.senab.photoview.PhotoViewAttacher;

public class EpubReaderImageEnhanced extends Activity {

	public ImageView image;
	public TextView imagewebview;
	public TextView imagewebview1;
	public Button backButton;
	private PhotoViewAttacher mAttacher;
	
	/**
	 * Both fades are shared by all three controls, and onCreate sets each to last 1000 ms.
	 */
	final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
	final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
	
	public void toggleControls() {
		// The controls change only when all three agree. All visible fades them out, and all gone
		// fades them in. Mixed visibility leaves everything as it is.
		if (imagewebview1.getVisibility() == View.VISIBLE
				&& imagewebview.getVisibility() == View.VISIBLE && backButton.getVisibility() == View.VISIBLE) {
			imagewebview1.startAnimation(fadeOut);
			imagewebview1.setVisibility(View.GONE);
			imagewebview.startAnimation(fadeOut);
			imagewebview.setVisibility(View.GONE);
			backButton.startAnimation(fadeOut);
			backButton.setVisibility(View.GONE);
		} else if (imagewebview1.getVisibility() == View.GONE
				&& imagewebview.getVisibility() == View.GONE && backButton.getVisibility() == View.GONE) {
			imagewebview1.startAnimation(fadeIn);
			imagewebview1.setVisibility(View.VISIBLE);
			imagewebview.startAnimation(fadeIn);
			imagewebview.setVisibility(View.VISIBLE);
			backButton.startAnimation(fadeIn);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Calling this right after super.finish makes the slide-right animations play as the
		// activity closes.
		overridePendingTransition(
						TransitionResIds.slide_in_right,
						TransitionResIds.slide_out_right);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("epubreadertap_image EpubReaderImageEnhanced.onCreate()");
		setContentView(LayoutIds.epubreadertap_image1);
		fadeIn.setDuration(1000);
		fadeOut.setDuration(1000);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the attacher made by the most recent onResume.
		mAttacher.cleanup();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Views are looked up and extras are read on every resume, so the image and texts are set
		// again each time the activity returns.
		image = (ImageView) findViewById(ViewIds.epubreader_image);
		imagewebview1 = (TextView) findViewById(ViewIds.epubreader_imagewebview1);
		imagewebview = (TextView) findViewById(ViewIds.epubreader_imagewebview);
		backButton = (Button) findViewById(ViewIds.backButton);
		Bundle extras = getIntent().getExtras();
		String value = extras.getString("ImagePath");
		String value1 = extras.getString("ImageCaption");
		String value2 = extras.getString("ImageLabel");
		backButton.setOnClickListener(new EnhancedCloseListener(this));
		// "ImagePath" must be present, because Uri.parse throws on a null string.
		Uri fileUri = Uri.parse(value);
		
		imagewebview.setText(value2);
		imagewebview1.setText(value1);

		image.setImageURI(fileUri);
		
		// The old attacher is cleaned up before a new one wraps the same ImageView, so repeated
		// resumes do not stack zoom handlers on it.
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
		mAttacher = new PhotoViewAttacher(image);
		mAttacher.setOnPhotoTapListener(new EnhancedPhotoTapListener(this));
		
		super.onResume();
	}
	
	
}
