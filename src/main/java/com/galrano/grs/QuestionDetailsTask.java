/*
 * Logs a user in on a background thread by sending the name and password through
 * BookStoreSyncManager.encodeQuad. An accepted reply is saved as a file under the user's folder in
 * external storage. Back on the UI thread, acceptance sets the "login" flag in the "AGS"
 * preferences and opens HomePage; refusal shows an alert and resets the Login form. The response
 * and offline fields carry the outcome from performLogin to handleLoginResult.
 */
package com.galrano.grs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;

import java.io.File;
import java.io.FileOutputStream;

// ***************************ASYNC TASK TO LOGIN
// USER******************************************//
class QuestionDetailsTask extends AsyncTask<Void, String, BookstoreException> {
	private String userName = null;
	private String password = null;
	/**
	 * The response is written on the worker thread and read by handleLoginResult, which runs after
	 * it; responsePath stays null unless the reply was saved.
	 */
	String responsePath, response;
	private String failureToken = null;
	final Login login;
	/**
	 * Set when no network was found, so that handleLoginResult does not show a second alert.
	 */
	boolean offline;
	public QuestionDetailsTask(Login context, String username, String password,
			String failureToken) {
		this.login = context;
		this.userName = username;
		this.password = password;
		this.failureToken = failureToken;
	}

	/**
	 * Returns the BookstoreException thrown by the request, or null when the request succeeds,
	 * when the device is offline, or when saving the file fails.
	 */
	protected BookstoreException performLogin(final Void... params) {
		if (login.isNetworkAvailable() == true) {
			try {
				login.bookStoreHandler = BookStoreSyncManager
						.getInstance(login.getApplicationContext());
				response = login.bookStoreHandler.encodeQuad(
						userName, password, "", "");

				if (isAccepted(response)) {
					try {
						File root = Environment.getExternalStorageDirectory();
						File dir = new File(root.getAbsolutePath()
								+ "/login/"+userName+"");
						if (dir.exists() == false) {
							dir.mkdir();
						}
						File checkoutFileObj = new File(dir,
								"QuestionDetailsResponse");
						FileOutputStream stream = new FileOutputStream(
								checkoutFileObj);
						responsePath = dir.getAbsolutePath()
								+ "/QuestionDetailsResponse";
						byte[] bytes = response.getBytes();
						try {
							stream.write(bytes);
							stream.flush();
						} finally {
							stream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} catch (BookstoreException e) {
				e.printStackTrace();
				return e;
			}
		} else {
			// The alert runs on the UI thread; handleLoginResult resets the form.
			offline = true;
			((Activity) login.context)
					.runOnUiThread(new LoginNetworkAlertTask(this));
		}

		return null;
	}

	/**
	 * The outcome comes from response, not from result, so a thrown exception leaves response null
	 * and the login is treated as refused.
	 */
	protected void handleLoginResult(BookstoreException result) {
		super.onPostExecute(result);
		if (isAccepted(response)) {
			SharedPreferences preferences = login.getSharedPreferences(
					"AGS", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("login", true);
			edit.commit();

			// While Login is paused, the flag is still saved, but no screen is opened.
			if (!login.paused) {

				Intent i = new Intent(login, HomePage.class);
				login.finish();
				login.startActivity(i);
			}
		} else {
			if (!offline)
				((Activity) login.context).runOnUiThread(new LoginNetworkAlertRunnable(
						this));
			login.usernameField.setText("");
			login.passwordField.setText("");
			login.usernameField.setHint("MemberHub Username");
			login.passwordField.setHint("Password");
			login.memberRadio.setChecked(true);
			login.nonMemberRadio.setChecked(false);
		}
		// The progress dialog is dismissed on both paths.
		login.dismissDialog();

	}

	/**
	 * A reply is refused when it is null, "blocked", "not_subscribed" or the failure token in
	 * angle brackets; for example, with token "x", the reply "<x>" is refused.
	 */
	private boolean isAccepted(String value) {
		return value != null && !value.equals("blocked")
				&& !value.equals("not_subscribed")
				&& !value.equals("<" + failureToken + ">");
	}

	@Override
	protected BookstoreException doInBackground(Void... params) {
		return performLogin(params);
	}

	@Override
	protected void onPostExecute(BookstoreException result) {
		handleLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
