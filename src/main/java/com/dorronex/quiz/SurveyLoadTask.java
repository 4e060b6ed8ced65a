/*
 * Switches TestActivity to the survey screen. doInBackground only marks a retry pending, so the
 * work happens on the UI thread in onPostExecute. It marks CME as YES and resets the layout, then
 * configures the newly found WebView and attaches SurveyJsInterface and both clients. The page
 * itself comes from the bookstore server URL, and SurveyReadyRunnable sets the phase and title
 * half a second later.
 */
package com.dorronex.quiz;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galrano.grs.R;
import com.dorronex.quiz.db.TestTypeDao;
import com.zendanor.client.android.bookstore.BookstoreException;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

/*******************************************************************************
This task initializes the webview and loads the evaluation survey html page.

 *******************************************************************************/
class SurveyLoadTask extends AsyncTask<Void, Void, BookstoreException> {
	String userId;
	final TestActivity activity;
	private String testId;
	private String productId;
	private String testType;
	int retryCount = 0;
	private TestTypeDao database;

	public SurveyLoadTask(TestActivity activity, String userId,
			String productId, String testId, String testType) {
		super();
		this.activity = activity;
		this.userId = userId;
		this.productId = productId;
		this.testId = testId;
		this.testType = testType;
		database = new TestTypeDao(activity.context);
		System.out.println("constructor: " + activity.testCategory);
	}

	protected void onPreExecute() {
		activity.showSurveyDialog();
		super.onPreExecute();
	}

	protected BookstoreException doInBackground(Void... params) {
		activity.retryPending = true;
		return null;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onPostExecute(final BookstoreException exception) {
		super.onPostExecute(exception);
		database.updateStatus(testId, userId, "CME", "YES");
		activity.retryPending = false;
		activity.dismissSurveyDialog();
		// setContentView replaces the view tree, so webView is looked up again below instead of
		// reusing the old reference.
		activity.setContentView(R.layout.activity_test);
		// Posted before the WebView setup; it runs 500 ms later on this looper, after this method
		// has returned.
		new Handler().postDelayed(new SurveyReadyRunnable(this), 500);
		activity.webView = (WebView) activity.findViewById(R.id.webView1);
		final WebSettings settings = activity.webView.getSettings();
		// Remote debugging of web content is enabled only on KitKat or later and only in
		// debuggable builds.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
				&& (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		// Plain file access stays on, but pages loaded from file URLs may not reach other files or
		// other origins.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setDomStorageEnabled(true);
		JavaScriptInterface jsInterface = new SurveyJsInterface(this,
				activity);
		activity.webView.addJavascriptInterface(jsInterface,
				"WebViewInterface");
		// The URL is the server.url metadata value with grs9_app/evaluation_survey.html appended
		// directly, so that value must end with a slash. bookStore must already be set.
		activity.webView.loadUrl(activity.bookStore.getMetadata().get(
				"server.url")
				+ "grs9_app/evaluation_survey.html");
		// Both clients are attached right after loadUrl is called.
		activity.webView.setWebChromeClient(new SurveyChromeClient(this));
		activity.webView.setWebViewClient(new SurveyWebViewClient(this));
	}
}
