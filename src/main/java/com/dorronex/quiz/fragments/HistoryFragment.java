/*
 * Offers CME and practice buttons, each of which starts a TestResultsTask for its type; the task
 * reports back to the host activity, which must implement ResultListener. The static taskRunning
 * flag and currentTask are shared by every instance, so clicks are ignored while a task runs and
 * onDetach can cancel it. It also provides the network check and the alert dialog used by the
 * task's helper threads.
 */
package com.dorronex.quiz.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrano.grs.R;
import com.zendanor.client.android.bookstore.BookstoreRepository;

public class HistoryFragment extends Fragment{

	Activity activity;
	RelativeLayout cmeButton;
	RelativeLayout practiceButton;
	ResultListener resultListener;
	BookstoreRepository bookstore;
	public static boolean taskRunning = false;
	public static TestResultsTask currentTask;
	
	
	/**
	 * Returns false when there is no active network or when the lookup throws.
	 */
	boolean isNetworkAvailable() {
		boolean available = false;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) activity
					.getSystemService(activity.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null) {
				available = networkInfo.isConnectedOrConnecting();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return available;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_history_home, container, false);
		cmeButton = (RelativeLayout)view.findViewById(R.id.rl_cme_holder);
		practiceButton = (RelativeLayout)view.findViewById(R.id.rl_practice_holder);
		cmeButton.setOnClickListener(new CmeClickListener(this));
		practiceButton.setOnClickListener(new PracticeClickListener(this));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

		// Make sure that container activity implement the callback interface
		try {
			// The cast fails at attach time if the host does not implement ResultListener.
			resultListener = (ResultListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement MyListFragment.OnItemSelectedListener");
		}
	}

	public void showAlert(String message, String title) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		// Back press cannot dismiss the dialog; only the OK button closes it.
		builder.setMessage(message).setCancelable(false)
		.setPositiveButton(R.string.txt_ok,
				new ResultDialogListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	// Cancels any running results task
	@Override
	public void onDetach()
	{
		// A cancelled AsyncTask does not run onPostExecute, so the flag is reset here or later
		// clicks would keep being ignored.
		if (currentTask!=null) {
			currentTask.cancel(true);
			taskRunning = false;
		}

		super.onDetach();
	}
}
