/*
 * Shows one table from an encrypted book file in a WebView. onResume reads the "TablePath" extra,
 * fetches the book's stored key from AppPreferences, decrypts that key with the SecureStore made
 * in onCreate, decrypts the file with it through AesDecryptor and loads the result as XHTML. Touch
 * events first go through normal dispatch and are then fed to a GestureDetector that uses this
 * activity as its listener.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.TransitionResIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.crypto.AesDecryptor;
import com.zendanor.preferences.AppPreferences;
import com.zendanor.keystore.SecureStore;
import com.zendanor.keystore.SecureStoreFactory;

public class EpubreaderTable extends Activity implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	public WebView webView;
	public GestureDetector gestureDetector;
	public Button backButton;
	private SecureStore keyHelper;
	final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
	final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);


	
	
	/**
	 * The views still get every event through super. The value reported back to the system is the
	 * gesture detector's result, not the view hierarchy's.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}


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

		setContentView(LayoutIds.enhanced_table);

		fadeIn.setDuration(1000);
		fadeOut.setDuration(1000);

		gestureDetector = new GestureDetector(this, this);
		// The store is created once per instance and is used only in onResume to turn the saved
		// key into the file key.
		keyHelper = SecureStoreFactory.create(this, 0);
		

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		webView = (WebView) findViewById(ViewIds.epubreader_table);
		webView.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(ViewIds.backButton_table);
		Bundle extras = getIntent().getExtras();
		String value = extras.getString("TablePath");
		extras.getString("TableCaption");
		backButton.setOnClickListener(new FinishOnClickListener(this));
		final AppPreferences appPreferences = AppPreferences.getInstance(this);

		final WebSettings webSettings = webView.getSettings();
		// The key is looked up under ReaderActivity's static bookId, so that field must hold the
		// open book's id before this screen resumes.
		String key = appPreferences.getGooglePlayString(ReaderActivity.bookId);
		
		String  randomKey ="";
	    
		randomKey = keyHelper.decrypt(key);
		
		// The decrypted key opens the table file, and the plain markup comes back as a string.
		String table = AesDecryptor.decryptFile(value, this, randomKey);
		
		// Pinch zoom is enabled, but the on-screen zoom buttons stay hidden.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
	    webSettings.setAllowFileAccess(true);
	    // Pages loaded from file URLs may not read other files or other origins through script.
	    webSettings.setAllowFileAccessFromFileURLs(false);
	    webSettings.setAllowUniversalAccessFromFileURLs(false);
		
     	System.out.println("ags_grs path stringExtraTablesrc = " + value);
		
        // Using the table path as the base URL makes relative references in the markup resolve
        // against the file's own location. The content is treated as UTF-8 XHTML.
        webView.loadDataWithBaseURL(value, table, "application/xhtml+xml", "UTF-8", "" );
		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
