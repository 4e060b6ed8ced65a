/*
 * Home screen of the self-assessment section. It shows a practice button, a CME test button and an
 * information page loaded from a bundled HTML asset, with history and user icons in the action
 * bar. onCreate builds the action bar, picks the orientation by screen size, sets context, and
 * then labels the CME button from the latest stored CME result. context must therefore be set
 * before updateCmeButtonLabel or isNetworkAvailable run. The user ID and username come from the
 * AGS preferences written at login; showPopup shows the username next to a logout button, and
 * showConfirmDialog asks Yes or No before logging out.
 */
package com.galrano.grs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorronex.quiz.db.TestTypeDao;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;

public class TrainingHomePAge extends Activity {
	private static DownloadedBook bookstoreFactory = new DownloadedBook();
	Button practiceButton, cmeButton;
	ActionBar actionBar;
	ImageView logoutIcon, historyIcon;
	/**
	 * Set to this in onCreate. TestTypeDao and the connectivity check both read it, so they depend
	 * on onCreate having run.
	 */
	Context context;
	/**
	 * Kept so onConfigurationChanged can close the popup; it is null until showPopup first runs.
	 */
	PopupWindow logoutPopup;
	String infoHtml = "<p><a  style=\"background-color: #ffffff;\"name=\"_GoBack\"></a><strong>GRS9 Self-Assessment Online Information</strong></p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>You have reached the GRS Self-Assessment &amp; Continuing Medical Education (CME) section of the GRS9. In this section, you have the ability to customize practice tests for your own self-assessment, take the full GRS9 CME exam and submit it to receive CME credit, and track your test results as well as print your CME certificate if you have correctly answered 70% or more of the questions on the full CME exam.</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p><strong>The GRS9 App May NOT be used to submit for ABIM MOC. To submit for ABIM MOC you must complete and submit the CME test through the digital edition of the GRS9 on learninghub.example.</strong></p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p><strong>Accessing Your CME Test and Results: Online And Offline</strong></p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>The GRS9 Self-Assessment program is available both online in learninghub.example and offline via an iPad or Android tablet. <strong>Please note that your CME test must be completed in the format in which it was started. For example, if you start your CME test online at learninghub.example, it must be completed and submitted online; the CME test does not transfer from one access platform to another.</strong></p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>Self-Assessment Practice Tests can be created and taken in any of the available environments: learninghub.example, iPad, or Android tablet.</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p><strong>Pre-Activity Assessment</strong></p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>This section is a pre-test that consists of 10 questions from the CME Exam, and is designed to facilitate your study of the material before starting the GRS9 CME program. The pre-test must be taken before you undertake the CME exam for credit. Your pre-test answers will not be part of your submitted answers for the CME exam and will not include critiques. Pre-test questions will be repeated within the list of CME exam questions.</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p><strong>Practice Exams For Self-Assessment Only</strong></p>\n" +
			"<p>This section allows you to test yourself on the GRS9 topics. You can create as many practice exams as you like, customizing each with the individual topics of your choice or you can choose to go through all 350 questions in scrambled order. Once you submit an answer, you will receive a critique with explanatory text and references and will have the option to view related content from the GRS9.</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>Only after completing all questions in a practice exam will you be able to submit that test. Your test results for every exam will be tracked for your review under &ldquo;My Test Results.&rdquo;</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>You can choose to save and exit a practice exam at any point in time. The answers that you have submitted will be saved and you can resume taking the test by visiting the &ldquo;My Results&rdquo; section of the program.</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p><strong>Exam for CME</strong></p>\n" +
			"<p><strong>You can not use the GRS9 App to submit for ABIM MOC Credit. To Submit for ABIM MOC Credit you must use the GRS9 Digital Edition through learninghub.example.</strong></p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>This section contains the entire CME exam for credit, with the full set of 350 questions. In order to receive CME credit, you must complete the CME exam with at least 70% of the questions answered correctly. (For those do not successfully complete the program, the CME exam may be taken and submitted again.) The navigation works the same way as in practice exams - once you submit an answer, you will receive a critique with explanatory text and references, and will have the option to view related content from the GRS9.</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>Again, you will need to answer all 350 questions in the GRS8 before submitting the exam. To view and answer skipped questions, please visit the bookmark section of the Self Assessment Program.</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>You can choose to save and exit the exam at any point in time. This will save the answers that you have already submitted, and you can resume taking the test at a later time.</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p><strong>My Test Results &amp; Tests In-progress</strong></p>\n" +
			"<p>This section allows you to view and access all of your practice exam results, resume any exams in-progress and/or view the results of your submitted CME exam. For those who successfully complete the CME test with 70% or more of the questions answered correctly, a CME certificate will be available for downloading and printing through learninghub.example. This CME certificate will be available for printing a maximum of three times&mdash;one original and two duplicates&mdash;with each duplicate certificate watermarked as such. If you did not successfully complete the program, you may retake the exam from this page.</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p>&nbsp;</p>\n" +
			"<p><strong>GRS9 User Evaluation</strong></p>\n" +
			"<p>This section allows you to access the user evaluation of the GRS9 program. The Example Society appreciates participants' evaluative comments about the&nbsp;program and uses received feedback and suggestions when planning the next GRS edition.</p>";
	WebView infoWebView;
	boolean pendingFlag;
	Configuration configuration;
	/**
	 * The bookstore sync manager singleton, fetched in onCreate with this activity as context.
	 */
	com.zendanor.client.android.bookstore.BookstoreRepository bookstoreSession = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		configuration = getResources().getConfiguration();
		// Both action items show ImageView action views, so their clicks go to the listeners set
		// below rather than to onOptionsItemSelected.
		logoutIcon = (ImageView) menu.findItem(R.id.action_logout)
				.getActionView();
		historyIcon = (ImageView) menu.findItem(R.id.action_history)
				.getActionView();
		logoutIcon.setImageResource(R.drawable.icon_user);
		historyIcon.setImageResource(R.drawable.ic_history);
		// Only the user icon gets 15 pixels of right padding.
		logoutIcon.setPadding(0, 0, 15, 0);
		historyIcon.setOnClickListener(new CmeHistoryClickListener(this));
		logoutIcon.setOnClickListener(new LogoutButtonClickListener(this));
		// Returning true lets the menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean returnVal = true;

		int id = item.getItemId();
		// The logout item is consumed without action here; the logout flow starts from the icon's
		// own click listener.
		if (id == R.id.action_logout) {
		} else if (id == R.id.action_history) {
			Intent intent = new Intent(TrainingHomePAge.this, HistoryActivity.class);
			intent.putExtra("history_type", "cme");
			startActivity(intent);

		}else if (id == android.R.id.home) {
            // The up arrow, enabled in onCreate, closes this screen and returns to the previous
            // one.
            finish();
        }  
		else {
			returnVal = super.onOptionsItemSelected(item);
		}

		return returnVal;
	}

	public void showPopup(View anchorView) {
		// Each call builds a new popup and replaces the reference that onConfigurationChanged
		// checks.
		logoutPopup = new PopupWindow(this);
		View layout = getLayoutInflater().inflate(R.layout.activity_logout,
				null);
		Button btnLogout = (Button) layout.findViewById(R.id.btn_logout);
		TextView tv_username = (TextView) layout.findViewById(R.id.textView3);
		SharedPreferences sh = getSharedPreferences("AGS", MODE_PRIVATE);
		SharedPreferences.Editor ed = sh.edit();
		// uname is the username LoginTask saved on a successful login; it is null if no login has
		// stored it.
		String userName = sh.getString("uname", null);

		logoutPopup.setContentView(layout);
		tv_username.setText(userName);
		// Set content width and height
		logoutPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		logoutPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// Closes the popup window when touch outside of it - when
		// looses focus
		logoutPopup.setOutsideTouchable(true);
		// Focusable, together with outside touches, lets a touch outside or the back key close the
		// popup.
		logoutPopup.setFocusable(true);
		// Show anchored to button
		logoutPopup.setBackgroundDrawable(new BitmapDrawable());
		logoutPopup.showAsDropDown(anchorView);
		btnLogout.setOnClickListener(new LogoutPromptClickListener(this));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A showing popup is closed so that it does not stay anchored to a view laid out for the
		// old configuration.
		if (logoutPopup != null) {
			if (logoutPopup.isShowing()) {
				logoutPopup.dismiss();
			}
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		bookstoreSession = BookStoreSyncManager
									.getInstance(TrainingHomePAge.this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.actionbar_layout, null);
		// The custom view is centered and fills the action bar's height; its text is cleared
		// below, so it shows no title.
		android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		
		TextView actionbarTextView = (TextView) view
				.findViewById(R.id.actionbar_textview);
		actionbarTextView.setText("");
		actionBar.setCustomView(view, params);

		getActionBar().setIcon(android.R.color.transparent);
		// Passing the same flag as value and mask turns on the custom view and leaves the other
		// display options as they are.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Back");
		lockOrientationBySize();
		// Must come before updateCmeButtonLabel, whose TestTypeDao is built from this context.
		context = this;
		setContentView(R.layout.activity_training_home_page);
		practiceButton = (Button) findViewById(R.id.btn_practice);
		cmeButton = (Button) findViewById(R.id.btn_cme);
		infoWebView = (WebView) findViewById(R.id.wv_information);

		infoWebView
				.loadUrl("file:///android_asset/ags_modified/grs9app_abstract_jd.html");
		// Runs after cmeButton is found, because it may change the button's text.
		updateCmeButtonLabel();
		practiceButton.setOnClickListener(new PracticeButtonClickListener(this));
		cmeButton.setOnClickListener(new StartTestClickListener(this));
	}

	// Normal-sized screens are locked to portrait, all others follow the sensor.
	public boolean lockOrientationBySize() {
		int orientation = this.getResources().getConfiguration().orientation;

		int screenSize = this.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		// The mask keeps only the screen-size bits. A normal-size screen gets portrait, while
		// small, large and xlarge screens follow the sensor.
		if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		return true;
	}


	/**
	 * Yes/no dialog that back or an outside touch cannot cancel; Yes goes to
	 * TrainingLogoutConfirmListener.
	 */
	public void showConfirmDialog(String msg, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setTitle(title);
		builder.setMessage(msg).setCancelable(false)
				.setNegativeButton("No", new DialogDismissListener(this));
		builder.setPositiveButton("Yes", new TrainingLogoutConfirmListener(TrainingHomePAge.this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Offers a retake when the latest CME test scored below 70%.
	private void updateCmeButtonLabel() {
		SharedPreferences sp = getSharedPreferences("AGS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		// The user ID that LoginTask stored on a successful login.
		String UserID = sp.getString("userId", null);

		TestTypeDao ttd = new TestTypeDao(context);
		String testId = ttd.getLatestTestId(UserID, "CME", "YES");

		// An empty test ID means no matching CME test, and the button keeps the label from its
		// layout.
		if (!testId.equals("")) {
			// The stored result is compared with 70: a result of 65.5 gives the Retake label,
			// while 70 or above keeps the default one.
			double result = Double.parseDouble(ttd.getResult(UserID, testId));
			if (result < 70) {
				cmeButton.setText("CME Test(Retake)");
			}
		}

	}

	/**
	 * Single-button dialog; since it cannot be cancelled, only OK closes it.
	 */
	public void showMessageDialog(String msg, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setTitle(title);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_ok,
						new DialogDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * A network that is still connecting counts as available. No active network gives false, and
	 * any exception, such as a null context, is logged and also gives false.
	 */
	boolean isNetworkAvailable() {
		boolean available = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, which the next line
			// maps to false.
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			available = (networkInfo != null) ? networkInfo.isConnectedOrConnecting() : false;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return available;
	}

    
}
