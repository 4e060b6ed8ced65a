/*
 * Full-screen dialog that searches every chapter of the open EPUB for a typed term and lists the
 * chapters that contain it. A search can start from the button or from the keyboard's search
 * action; both lock the input, escape the term and start a SearchTask. That task feeds each
 * chapter through the dialog's WebView, where injected JavaScript counts matches. Results come
 * back through addSearchResult, which moves to the UI thread, and the finished list is stored on
 * the book manager so the dialog shows it again when rebuilt. Picking a result dismisses the
 * dialog and points the reader activity at that chapter, with the term to highlight.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.zendanor.util.logging.AppLog;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.Strings;
import com.zendanor.client.android.bookstore.reader.Styles;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.adapter.SearchResult;
import com.zendanor.client.android.bookstore.reader.adapter.SearchResultAdapter;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;
import com.zendanor.keystore.SecureStore;
import com.zendanor.keystore.SecureStoreFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Search dialog that is displayed to the user.
 */
@SuppressLint("NewApi")
public class SearchDialog extends Dialog implements TextWatcher,
		OnClickListener, OnItemClickListener, OnEditorActionListener {
	EditText searchEdit; 
	TextView resultText;
	ListView resultList;
	EpubBookManager reader;
	/**
	 * Chapter items from the book manager, read once when the views are built and searched in this
	 * order by SearchTask.
	 */
	List spineItems;
	WebView webView;
	JavaScript javaScript;
	/**
	 * Escaped term used by the JavaScript search and by the highlight on item click; holds a
	 * single space until the first search.
	 */
	String searchText = " ";
	/**
	 * Decrypts the per-book preference string in SearchTask's non-publisher path.
	 */
	SecureStore secureStore;

	TextView statusText;
	ProgressBar progressBar;
	Button searchButton;
	TextView headerText;
	BookDatabaseHelper provider;
	RelativeLayout progressView;
	/**
	 * Handshake flag: SearchWebViewClient sets it on the UI thread when a chapter finishes
	 * loading, and SearchTask's worker spins on it and then resets it; volatile so the worker sees
	 * that write.
	 */
	volatile boolean pageLoaded = false;
	/**
	 * Number of chapters with at least one match in the current search; if it is zero when the
	 * loop completes, the no-results view is shown.
	 */
	int resultCount = 0;

	Exception searchError; // Set on the AsyncTask thread when the search fails.
	/**
	 * Shared result list: the task clears it, SearchResultRunnable appends to it on the UI thread,
	 * and at the end it is handed to the book manager as the stored result set.
	 */
	ArrayList searchResults;
	/**
	 * True from task start until it completes or is cancelled; it decides whether a new search
	 * cancels a running one and whether emptying the text box clears the list.
	 */
	boolean searching = false;
	EPUPReader activity;
	/**
	 * Most recent task, replaced on every new search.
	 */
	private SearchTask searchTask;

	/**
	 * The transparent window background leaves the frame to the dialog style; views are built
	 * here, so the book manager must already hold an open book whose record gives the book id.
	 */
	public SearchDialog(EPUPReader context) {
		super(context, Styles.epub_toc_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.activity = context;
		secureStore = SecureStoreFactory.create(activity, 0);
		initViews();
	}

	@SuppressWarnings("unchecked")
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		setContentView(inflater.inflate(LayoutIds.epub_reader_search, null));
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		getWindow().setGravity(Gravity.TOP);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		BookStoreSyncManager.getInstance(activity);
		
		reader = EpubBookManager.getInstance();
		// Database helper scoped to the open book, used to map navigation ids to chapter labels.
		provider = new BookDatabaseHelper(activity, reader.getBookRecord().getBookId());
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Bold.ttf");
		progressView = (RelativeLayout)findViewById(ViewIds.progress_view);
		
		resultList = (ListView) findViewById(ViewIds.search_list);
		resultText = (TextView) findViewById(ViewIds.search_result);
		resultText.setTypeface(tf);
		headerText = (TextView) findViewById(ViewIds.search_header);
		headerText.setTypeface(tf);
		spineItems = reader.getChapterItems();
		resultList.setOnItemClickListener(this);
		searchEdit = (EditText) findViewById(ViewIds.search_edit);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.addTextChangedListener(this);

		statusText = (TextView) findViewById(ViewIds.search_result_status);
		statusText.setTypeface(tf);
		progressBar = (ProgressBar) findViewById(ViewIds.search_progresss);

		searchButton = (Button) findViewById(ViewIds.search_button);
		searchButton.setOnClickListener(this);
		webView = new WebView(getContext());		
		webView.getSettings().setJavaScriptEnabled(true);
		javaScript = new JavaScript(webView);
		webView.addJavascriptInterface(javaScript, "AndroidFunction");
		
		webView.setWebViewClient(new SearchWebViewClient(this));
		// Stored results from an earlier search are shown at once; otherwise an empty list is
		// created so later clear and add calls never see null.
		searchResults = reader.getBookmarks();
		if (searchResults != null) {
			showResults(searchResults);
		} else {
			searchResults = new ArrayList();
		}
	}
	
	/**
	 * Copies input to output in 4 KB chunks and closes both streams even when a read or write
	 * fails, so callers must not use either stream afterwards.
	 */
	private static void copyStream(InputStream input, OutputStream output)
    throws IOException
{
    byte[] buffer = new byte[4096];
    try {
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    } finally {
        input.close();
        output.close();
    }
}	
	
	/**
	 * Decrypts the chapter content with AES/CBC/PKCS5Padding, falling back to
	 * no padding when the padding is invalid.
	 */
	@SuppressWarnings("deprecation")
	public String decryptAes(String input, String keyString, String ivString) {
		byte[] keyb = null;
		byte[] ivb = null;
		
		// The key and IV are the raw bytes of the strings in the platform default charset, so a
		// 16-character ASCII IV gives the 16 bytes the AES block needs.
		keyb = keyString.getBytes();
		ivb = ivString.getBytes();
	
		String output = null;
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			Cipher aesCipher = null;
	
			SecretKeySpec k = new SecretKeySpec(keyb, "AES");
	
			IvParameterSpec iv = new IvParameterSpec(ivb);
	
			try {
				aesCipher = Cipher
						.getInstance("AES/CBC/PKCS5Padding", "BC");
				aesCipher.init(Cipher.DECRYPT_MODE, k, iv);
			} catch (NoSuchProviderException noSuchProviderException) {
				noSuchProviderException.printStackTrace();
			}
			// input is a content URI string; the whole chapter is read into memory because doFinal
			// works on a single byte array.
			InputStream inputStream = activity.getContentResolver().openInputStream(Uri.parse(input));
	
			copyStream(inputStream, outputStream);
	
			byte[] decryptedBytes = outputStream.toByteArray();
			try {
				decryptedBytes = aesCipher.doFinal(decryptedBytes);
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
				// A padding error restarts the whole read in decryptAesNoPadding, which reopens
				// the URI because copyStream has already closed the first stream.
				return decryptAesNoPadding(input, keyString, ivString);
			}
			outputStream.close();
			// The bytes become text in the platform default charset; if a key, IV, algorithm or
			// I/O error is caught, output stays null and null is returned.
			output = new String(decryptedBytes);
		} catch (NoSuchPaddingException  noSuchPaddingException) {
			noSuchPaddingException.printStackTrace();
		} catch (NoSuchAlgorithmException noSuchAlgorithmException) {
			noSuchAlgorithmException.printStackTrace();
		} catch (InvalidKeyException invalidKeyException) {
			invalidKeyException.printStackTrace();
		} catch (InvalidAlgorithmParameterException invalidAlgorithmParameterException) {
			invalidAlgorithmParameterException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		return output;
	}
	
	/**
	 * Called from the background task, so the update is posted to the UI thread; a null result
	 * with clearOnly true shows the no-results text, and with false it hides that text and clears
	 * the list selection.
	 */
	public void addSearchResult(SearchResult result, boolean clearOnly) {
		Runnable showResult = new SearchResultRunnable(this, result, clearOnly);
		activity.runOnUiThread(showResult);
	}

	/**
	 * Builds a fresh adapter and shows the list when the given results are not empty, otherwise
	 * the no-results text.
	 */
	public void showResults(ArrayList searchResults) {
		SearchResultAdapter searchAdapter = new SearchResultAdapter(
				searchResults);

		if (searchAdapter.getCount() > 0) {
			resultText.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			resultList.setAdapter(searchAdapter);
		} else {
			resultList.setVisibility(View.GONE);
			resultText.setVisibility(View.VISIBLE);
			System.out.println("Inside adapter.getCount():: "
					+ searchAdapter.getCount());
		}
	}

	/**
	 * Greys the search box to 30% opacity and blocks focus while a search runs, and restores it
	 * afterwards.
	 */
	public void setSearchEnabled(boolean visible) {
		if (visible) {
			searchEdit.setEnabled(true);
			searchEdit.setAlpha(1.0f);
			searchEdit.setFocusable(true);
			searchEdit.setFocusableInTouchMode(true);

		} else {
			searchEdit.setEnabled(false);
			searchEdit.setAlpha(0.3f);
			searchEdit.setFocusable(false);
			searchEdit.setFocusableInTouchMode(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String eBoxVal = searchEdit.getText().toString().trim();
		if (((eBoxVal == null) || (eBoxVal.equals(""))) && (!searching)) {
			searchResults.clear();
			SearchResultAdapter searchAdapter = new SearchResultAdapter(
					searchResults);
			resultList.setAdapter(searchAdapter);
			searchAdapter.notifyDataSetChanged();
			System.out.println("Inside Search List Clear::");
		}
	}
	
	
	@SuppressWarnings("deprecation")
	public String decryptAesNoPadding(String input, String keyString, String ivString) {
		byte[] keyb = null;
		byte[] ivb = null;
		
		keyb = keyString.getBytes();
		ivb = ivString.getBytes();
	
		String output = null;
		try {
			InputStream inputStream = activity.getContentResolver().openInputStream(Uri.parse(input));
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			Cipher aesCipher = null;
	
			SecretKeySpec k = new SecretKeySpec(keyb, "AES");
	
			IvParameterSpec iv = new IvParameterSpec(ivb);
	
			try {
				aesCipher = Cipher
						.getInstance("AES/CBC/NoPadding", "BC");
				aesCipher.init(Cipher.DECRYPT_MODE, k, iv);
			} catch (NoSuchProviderException noSuchProviderException) {
				noSuchProviderException.printStackTrace();
			}
	
			copyStream(inputStream, outputStream);
	
			byte[] decryptedBytes = outputStream.toByteArray();
			try {
				decryptedBytes = aesCipher.doFinal(decryptedBytes);
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
			outputStream.close();
			output = new String(decryptedBytes);
		} catch (NoSuchPaddingException  noSuchPaddingException) {
			noSuchPaddingException.printStackTrace();
		} catch (NoSuchAlgorithmException noSuchAlgorithmException) {
			noSuchAlgorithmException.printStackTrace();
		} catch (InvalidKeyException invalidKeyException) {
			invalidKeyException.printStackTrace();
		} catch (InvalidAlgorithmParameterException invalidAlgorithmParameterException) {
			invalidAlgorithmParameterException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		return output;
	}	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		searchButton.setEnabled(false);
		searchButton.setAlpha(0.3f);
		setSearchEnabled(false);
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		boolean flag = true;
		searchText = searchEdit.getText().toString().trim();
		System.out.println("onClick... Serch txt.......... "+searchText.toString());
		if ((searchText != null) && (!searchText.equals(""))) {
			searchResults.clear();
			resultList.clearChoices();
			SearchResultAdapter searchAdapter = new SearchResultAdapter(
					searchResults);
			resultList.setAdapter(searchAdapter);
			searchAdapter.notifyDataSetChanged();
			Pattern r = null;
			Matcher m = null;
			flag = true;
			// Strip surrounding quotes from a quoted search phrase
			if (searchText.startsWith("\"") && searchText.endsWith("\"")) {
				// The loop keeps the last match, so "hello world" in quotes becomes hello world,
				// while text with several quoted parts keeps only the last part that matches.
				r = Pattern
						.compile("\\b(?:(?<=\")[^\"]*(?=\")|\\w+)\\b");
				m = r.matcher(searchText);
				while (m.find()) {
					System.out.println(m.group(0));
					searchText = m.group(0);
				}
			} else if (searchText.startsWith("\"") && !searchText.endsWith("\"")) {
				// An opening quote with no closing one is dropped by the anchored lookbehind, so
				// "hello world with only the leading quote becomes hello world.
				r = Pattern
						.compile("(?<=^\")[^\"]+");
				m = r.matcher(searchText);
				while (m.find()) {
					searchText = m.group(0);
				}
			} 
			// Escape for use inside a single-quoted JavaScript string
			searchText = searchText.replace("\\", "\\\\");
			// Backslashes are doubled first so the ones added for quotes are not doubled again;
			// for example it's becomes it\'s.
			searchText = searchText.replace("\'", "\\\'");
			// A running task is cancelled, and flag makes the block below start its replacement.
			if ((searchTask != null) && (searching)) {
				if (searching) {
					searchTask.cancel(true);
					flag = true;
				} else {
					flag = false;
				}
			} else {
				// No task is running: any finished task is cancelled, a new one starts here, and
				// flag stays false so the block below does not start a second one.
				flag = false;
				if (searchTask != null) {
					searchTask.cancel(true);
				}
				searchTask = new SearchTask(this);
				// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the
				// thread-pool executor lets a new search start while a cancelled one is still
				// finishing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {							
					searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {	
					searchTask.execute();
				}
				searching = true;
			}
			if (flag) {
				searchTask = new SearchTask(this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {	
					searchTask.execute();
				}
				searching = true;
			}
		} else {
			// Empty term: the user is told, and the input locked at the top is unlocked again.
			Toast toast = Toast.makeText(activity.getBaseContext(),
					activity.getString(Strings.valid_search_term),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			searchButton.setEnabled(true);
			searchButton.setAlpha(1.0f);
			setSearchEnabled(true);
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchButton.setEnabled(false);
			searchButton.setAlpha(0.3f);
			setSearchEnabled(false);
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			boolean flag = true;
			searchText = searchEdit.getText().toString().trim();

			if ((searchText != null) && (!searchText.equals(""))) {
				// Escape for use inside a single-quoted JavaScript string
				searchText = searchText.replace("\\", "\\\\");
				searchText = searchText.replace("\'", "\\\'");
				if ((searchTask != null) && (searching)) {
					if (searching) {
						searchTask.cancel(true);
						flag = true;
					} else {
						flag = false;
					}
				} else {
					flag = false;
					if (searchTask != null) {
						searchTask.cancel(true);
					}
					searchTask = new SearchTask(this);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {	
						searchTask.execute();
					}
					searching = true;
				}
				if (flag) {
					searchTask = new SearchTask(this);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {	
						searchTask.execute();
					}
					searching = true;
				}
			} else {
				Toast toast = Toast.makeText(activity.getBaseContext(),
						activity.getString(Strings.valid_search_term),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				searchButton.setEnabled(true);
				searchButton.setAlpha(1.0f);
				setSearchEnabled(true);
			}

			return true;
		}

		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		reader.getBookPackage();
		SearchResult sr = (SearchResult) searchResults.get(position);
		this.dismiss();
		  
		  activity.webReaderFragment.webView.flingScroll(0, 20);
		  activity.currentChapter = sr.getChapter();
		  AppLog.log(getClass(), "onItemClick::"+activity.currentChapter.getIndex()+":: "+sr.getChapterName());
		  activity.webReaderFragment.setHighlightTarget(searchText);
		 
	}

	@SuppressWarnings("unused")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Hides the no-results text as soon as the user edits the term.
		int stat = resultText.getVisibility();
		if (stat == View.VISIBLE) {
			resultText.setVisibility(View.GONE);
		}
	}
}
