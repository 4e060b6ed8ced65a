/*
 * Full-screen viewer for one image, with a zoomable view and an HTML caption. onCreate reads the
 * path, base path, title and description from the Intent extras, falling back to string resources
 * for the title and description. It loads the bitmap into the zoom view and the caption into a
 * WebView, where relative image sources are resolved against the base path. The zoom view and the
 * touch listener share the state object from zoomControl.a(). resetZoom, the menu and orientation
 * changes set values on that state and notify its observers.
 */
package com.zendanor.client.imageshelf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.DimenIds;
import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.Strings;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.sonyericsson.zoom.ImageZoomView;

import java.io.File;

public class ImageFullScreen extends Activity {

	/**
	 * Current caption height in pixels, written by CollapseClickListener on each toggle.
	 */
	int descriptionHeight;
	private ImageZoomView zoomView;
	private com.sonyericsson.zoom.b zoomControl;
	private com.sonyericsson.zoom.d touchListener;
	private boolean stopFlag = false;
	private static boolean loggingEnabled = true;
	private String imagePath, description, title, imageBasePath;

	private Bitmap defaultBitmap() {
		return BitmapFactory.decodeResource(getResources(), DrawableIds.imageshelf_image_bg_normal);
	}

	/**
	 * A null path or a file that fails to decode yields the default drawable; otherwise the file
	 * is decoded a second time for the returned bitmap.
	 */
	private Bitmap loadBitmap(String filePath) {
		if (filePath == null || BitmapFactory.decodeFile(filePath) == null) {
			return defaultBitmap();
		} else {
			return BitmapFactory.decodeFile(filePath);
		}
	}
	
	/**
	 * Sets two values to 0.5 and a third to 0.8, then notifies the state's observers; this runs on
	 * create and from the Reset menu item.
	 */
	private void resetZoom() {
		zoomControl.a().c(0.5f);
		zoomControl.a().d(0.5f);
		zoomControl.a().e(0.8f);
		zoomControl.a().notifyObservers();
	}
	
	private void applyPortraitZoom() {
		zoomControl.a().c(0.5f);
		zoomControl.a().d(0.5f);
		zoomControl.a().notifyObservers();
	}
	
	/**
	 * Makes the same calls as applyPortraitZoom and, unlike resetZoom, leaves the value set
	 * through e() unchanged.
	 */
	private void applyLandscapeZoom() {
		zoomControl.a().c(0.5f);
		zoomControl.a().d(0.5f);
		zoomControl.a().notifyObservers();
	}
	
	@Override
    public void onBackPressed() {
        // The result is set before super, which finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			applyPortraitZoom();
		} else {
			applyLandscapeZoom();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("TutorialZoomActivity4", "onCreate");
		setContentView(LayoutIds.imageshelf_full_screen);
		zoomControl = new com.sonyericsson.zoom.b();
		zoomControl.a(this);
		loggingEnabled = true;
		touchListener = new com.sonyericsson.zoom.d(getApplicationContext());
		touchListener.a(this.zoomControl);
		zoomView = (ImageZoomView) findViewById(ViewIds.imageshelf_full_image);
		zoomView.setZoomState(this.zoomControl.a());
		title = getResources().getString(Strings.image_title);
		description = getResources().getString(Strings.image_description);
		if (getIntent() != null) {
			// Each extra is optional: a missing key keeps the resource default, or leaves the path
			// null.
			if(getIntent().getExtras().containsKey("ImagePath")){
				imagePath = getIntent().getStringExtra("ImagePath");				
			}
			if(getIntent().getExtras().containsKey("ImageBasePath")){
				imageBasePath = getIntent().getStringExtra("ImageBasePath");
			}
			if (getIntent().getExtras().containsKey("ImageDescription")) {
				description = getIntent().getStringExtra("ImageDescription");
			}
			if (getIntent().getExtras().containsKey("ImageTitle")) {
				title = getIntent().getStringExtra("ImageTitle");
			}
		}
		TextView imageTitle = (TextView) findViewById(ViewIds.imageshelf_full_title);
		imageTitle.setText(title);
		final WebView imageDescription = (WebView) findViewById(ViewIds.imageshelf_full_description);
		final ImageView captionIcon = (ImageView) findViewById(ViewIds.imageshelf_full_description_collapse);
		final RelativeLayout layout = (RelativeLayout) findViewById(ViewIds.imageshelf_full_description_layout);
		description="<?xml version='1.0' encoding='utf-8'?><html><body>"+description+" </body></html>";
		Uri.encode(description);
		Uri uri = Uri.fromFile(new File(imageBasePath));
		if(description.contains("<img")){
			description = description.replaceAll("<img src=\"", "<img src=\""+uri+"/");	
		}
		// The same URI also serves as the base URL, so other relative links in the caption resolve
		// under the book's folder.
		imageDescription.loadDataWithBaseURL(uri.toString(), description, "text/html", "UTF-8",null);
		zoomView.setImage(loadBitmap(imagePath));
		// The aspect quotient is read after setImage and handed to the control before resetZoom
		// sets the first values.
		zoomControl.a(zoomView.getAspectQuotient());
		resetZoom();
		zoomView.setOnTouchListener(touchListener);
		ViewGroup.LayoutParams params=  layout.getLayoutParams();
		// Starts collapsed, matching CollapseClickListener's initial state.
		params.height = (int) getResources().getDimension(DimenIds.imageshelf_full_description_collapse_height);
		layout.setLayoutParams(params);
		layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		captionIcon.setOnClickListener(new CollapseClickListener(this, captionIcon, imageDescription, layout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the one that onOptionsItemSelected maps to resetZoom.
		menu.add(0, 0, 2, "Reset");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		Log.d("TutorialZoomActivity4", "onDestroy");
		super.onDestroy();
		// Detaches the touch listener and removes every observer registered on the shared zoom
		// state.
		zoomView.setOnTouchListener(null);
		zoomControl.a().deleteObservers();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		switch (itemId) {
		case 0:
			resetZoom();
			break;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onPause() {
		Log.d("TutorialZoomActivity4", "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("TutorialZoomActivity4", "onResume" + loggingEnabled);
	}

	@Override
	protected void onStop() {
		Log.d("TutorialZoomActivity4", "onStop from tutorial" + stopFlag);
		super.onStop();
	}
}
