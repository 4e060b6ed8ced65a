package com.dorronex.quiz;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronex.quiz.db.TestTypeDao;
import com.galrano.grs.R;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

import org.json.JSONObject;

/**
 * The PRE and CME exam screen. Until the user's PRE test is submitted it creates the PRE test on
 * the server (CreateTestTask), afterwards the CME test; QuestionListTask then loads the test's
 * questions into the exam page, whose bridge (TestJsInterface) stores the answers and starts
 * SubmitTestTask. After CME the survey follows (SurveyLoadTask).
 */
public class TestActivity extends Activity {

	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	String userId, productId;
	/** The RETRYFLAG of the user, "0" or "1". */
	String retryFlag;
	String testId;
	/** The question count of the created test. */
	String questionCount;
	String testCategory;
	/** PRE, CME or SUR. */
	String testPhase;
	String questionId;
	/** The question details of the test, until the exam page has them. */
	String questionsXml;
	boolean pageLoaded;
	boolean retryPending, allowRotation = true;
	BookstoreRepository bookStore;
	QuestionListTask dbLoadTask;
	CreateTestTask serverLoadTask;
	WebView webView;
	TextView actionBarTextView;
	ImageView bookmarkButton;
	ProgressDialog surveyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		preferences = getSharedPreferences("AGS", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		userId = preferences.getString("userId", null);
		productId = preferences.getString("productId", null);

		ActionBar actionBar = getActionBar();
		View titleView = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
		actionBarTextView = (TextView) titleView.findViewById(R.id.actionbar_textview);
		actionBar.setCustomView(titleView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_test);
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		webView.addJavascriptInterface(new TestJsInterface(this), "WebViewInterface");
		webView.setWebViewClient(new ExamWebViewClient(this));
		webView.loadUrl("file:///android_asset/ags_modified/index.html");

		// The CME exam may be taken only after the PRE test has been submitted.
		if (new TestTypeDao(this).hasTestWithStatus(userId, "PRE", "YES")) {
			testPhase = "CME";
			actionBarTextView.setText("CME Exam");
		} else {
			testPhase = "PRE";
			actionBarTextView.setText("PRE Test");
		}
		testCategory = testPhase;
		serverLoadTask = (CreateTestTask) new CreateTestTask(this, userId, productId, testPhase).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.test_home, menu);
		bookmarkButton = (ImageView) menu.findItem(R.id.action_bookmark).getActionView();
		bookmarkButton.setImageResource(R.drawable.icon_bookmark);
		bookmarkButton.setOnClickListener(new ExamBookmarkClickListener(this));
		if ("SUR".equals(testPhase)) {
			hideIcons();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		dismissSurveyDialog();
		super.onDestroy();
	}

	/**
	 * Passes the question details to the exam page once both have arrived, with the last visited
	 * question to resume at.
	 */
	void loadQuestions() {
		if (pageLoaded && questionsXml != null) {
			String lastQuestion = new TestTypeDao(this).getLastVisitedQuestion(userId, testId);
			JavaScriptInterface.loadJavascript("loadQuestions('', " + JSONObject.quote(questionsXml.trim())
					+ ", '', '', '', " + JSONObject.quote(testPhase) + ", " + JSONObject.quote(lastQuestion)
					+ ")", webView);
			questionsXml = null;
		}
	}

	void showBookmark(boolean bookmarked) {
		if (bookmarkButton != null) {
			bookmarkButton.setImageResource(bookmarked ? R.drawable.icon_bookmark_selected : R.drawable.icon_bookmark);
		}
	}

	/** The survey has no questions to bookmark. */
	void hideIcons() {
		if (bookmarkButton != null) {
			bookmarkButton.setVisibility(View.GONE);
		}
	}

	/** The progress dialog of every exam task; dismissing it is safe from any thread. */
	void showSurveyDialog() {
		if (surveyDialog == null) {
			surveyDialog = new ProgressDialog(this);
			surveyDialog.setMessage("Please wait...");
			surveyDialog.setCancelable(false);
		}
		surveyDialog.show();
	}

	void dismissSurveyDialog() {
		if (surveyDialog != null && surveyDialog.isShowing()) {
			surveyDialog.dismiss();
		}
	}

	boolean isNetworkAvailable() {
		boolean available = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			available = (networkInfo != null) ? networkInfo.isConnectedOrConnecting() : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return available;
	}

	void showMessageDialog(String message, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_ok, null);
		builder.create().show();
	}

	void showOkDialog(String message, String title) {
		showMessageDialog(message, title);
	}

	/** Retry loads the survey again; Cancel leaves it. */
	void showRetryDialog(String message, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("Retry", new SurveyRetryListener(this))
				.setNegativeButton("Cancel", null);
		builder.create().show();
	}
}
