/*
 * Shows one book image from the "ImagePath" extra, with zoom through PhotoViewAttacher. All views,
 * the attacher and its tap listener are set up once in onCreate. onResume only applies the reader
 * brightness saved in AppPreferences and attaches the back-button and background-touch listeners.
 * finish adds a slide-right exit transition.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.TransitionResIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.preferences.AppPreferences;

import uk.co.senab.photoview.PhotoViewAttacher;

public class EpubReaderImageNormal extends Activity {

	public ImageView normalimage;
	public Button backButton;
	public LinearLayout layout_back;
	private PhotoViewAttacher mAttacher;
	private AppPreferences settings;
	/**
	 * The window's layout parameters, read once in onCreate and changed in onResume for
	 * brightness.
	 */
	WindowManager.LayoutParams WindowParams;
	
	
	final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
	final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
	


	@Override
	public void finish() {
		super.finish();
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

		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.epubreadertap_image);
		System.out.println("epubreadertap_image EpubReaderImageNormal.onCreate()");
		fadeIn.setDuration(1000);
		fadeOut.setDuration(1000);
		// The preferences are fetched once here, and onResume reads the reader brightness from
		// them.
		settings = AppPreferences.getInstance(this);
		WindowParams = getWindow().getAttributes();

		normalimage = (ImageView) findViewById(ViewIds.epubreader_image_norm);
		backButton = (Button) findViewById(ViewIds.backButton_norm);
		layout_back = (LinearLayout) findViewById(ViewIds.touch_layout);
		Bundle extras = getIntent().getExtras();
		String value = extras.getString("ImagePath");
		
		// "ImagePath" must be present, because Uri.parse throws on a null string.
		Uri fileUri = Uri.parse(value);
		
		normalimage.setImageURI(fileUri);
		
		// Only one attacher is made per instance, because onCreate runs once for each activity
		// object.
		mAttacher = new PhotoViewAttacher(normalimage);
		mAttacher.setOnPhotoTapListener(new NormalPhotoTapListener(this));
		

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Copies the saved reader brightness into the layout parameters object held since
		// onCreate.
		WindowParams.screenBrightness = settings.getReaderBrightness();
		backButton.setOnClickListener(new NormalBackClickListener(this));
		layout_back.setOnClickListener(new NormalToolbarBackListener(this));
			
		super.onResume();
	}
	
	
}
