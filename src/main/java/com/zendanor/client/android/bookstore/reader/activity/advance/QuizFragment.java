/*
 * Shows a quiz page from the current book in a full-screen web view hosted by the reader activity.
 * onCreate picks up the hosting EPUPReader, a secure store and the book manager, and onCreateView
 * depends on all three. It hides the reader's chrome, enables scripting and file access, chooses
 * the HTML path and decrypts the file with a key unwrapped from preferences before loading that
 * path. onDestroyView undoes the chrome changes, and setUserVisibleHint switches the requested
 * screen orientation.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.zendanor.bookstore.ncx.MediaPath;
import com.zendanor.preferences.AppPreferences;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bookstore.reader.activity.PageCountDialog;
import com.zendanor.client.android.bookstore.reader.activity.ReaderActivity;
import com.zendanor.client.android.bookstore.reader.commons.view.web.CustomWebView;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;
import com.zendanor.crypto.AesDecryptor;
import com.zendanor.keystore.SecureStore;
import com.zendanor.keystore.SecureStoreFactory;

import java.util.ArrayList;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class QuizFragment extends Fragment {
	EPUPReader reader;
	private View quizView;
	String basePath = null;
	private CustomWebView webView;
	private SecureStore secureStore;
	String urlData = "";
	String closeScheme = "closegenericmedia://";
	public PageCountDialog pageCountDialog;

	static QuizFragment instance;
	private EpubBookManager bookManager;

	// The argument is not read; each call builds a new fragment and leaves the static field
	// untouched.
	public static QuizFragment getInstance(String mediaUrl) {
		return new QuizFragment();
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so nothing is attached to the container here; the
		// returned view is what the fragment manager attaches.
		quizView = inflater.inflate(LayoutIds.enhanced_quiz, null);
		webView = (CustomWebView) quizView.findViewById(ViewIds.wv_quiz);

		// reader is assigned in onCreate, which the fragment lifecycle runs before onCreateView,
		// so it is set by the time this line runs.
		reader.setFullscreen(true);
		reader.getActionBar().hide();

		// A page-count dialog left open would sit over the quiz, so it is closed first; any
		// failure while dismissing is printed and the view is still built.
		if ((pageCountDialog != null) && pageCountDialog.isShowing())
			try {
				pageCountDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		// Scripting, DOM storage and file access let the local quiz page load its sibling files
		// and run its scripts.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowContentAccess(true);
		settings.setUseWideViewPort(true);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		webView.setWebViewClient(new PageWebViewClient(
				QuizFragment.this));
		// Page scripts reach this bridge under the global name "Quiz".
		webView.addJavascriptInterface(new JavaScriptInterface(webView),
				"Quiz");
		String HTMPath;

		if (reader.isActionBarLocked()) {
			HTMPath = "file:////" + reader.getChapterId();
		} else {
			@SuppressWarnings("unchecked")
			ArrayList<MediaPath> fra2 = (ArrayList<MediaPath>) reader
					.getCurrentMedia().getFragments();
			HTMPath = "file:////" + bookManager.getBookPath() + "/"
					+ fra2.get(0).getTitle();
		}
		Log.d("Content", "HTMPath - " + HTMPath);
		AppPreferences pref = AppPreferences.getInstance(reader);
		// The preference value stored under the current book id is unwrapped by the secure store
		// and becomes the key for the file decryption below.
		String value = secureStore.decrypt(pref
				.getGooglePlayString(ReaderActivity.bookId));
		try {
			// If decryption throws, the trace is printed and urlData keeps its previous value,
			// which starts as ""; the page is still loaded from its path.
			urlData = AesDecryptor.decryptFile(HTMPath, reader, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.loadUrl(HTMPath);
		Log.d("Content", "HTMPath - " + HTMPath);
		Log.d("Content", "URLData loaded - " + (urlData != null));
		reader.hideUi();
		return quizView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reader = (EPUPReader) getActivity();
		secureStore = SecureStoreFactory
				.create((EPUPReader) reader, Context.MODE_PRIVATE);
		bookManager = EpubBookManager.getInstance();

	}

	// A true flag requests landscape and false returns to full-sensor rotation. Both branches
	// check reader because this can be called before onCreate has assigned it.
	@Override
	public void setUserVisibleHint(boolean hidden) {
		super.setUserVisibleHint(hidden);
		if (hidden) {
			if (reader != null) {
				reader.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			if (reader != null) {
				reader.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	// This restores the action bar and leaves fullscreen. In locked mode it also disables the
	// action bar and asks the reader to remove the enhanced fragment.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		reader.getActionBar().show();
		reader.setFullscreen(false);
		if (reader.isActionBarLocked()) {
			reader.setActionBarEnabled(false);
			reader.removeEnhancedFragment();
		}
	}

}
