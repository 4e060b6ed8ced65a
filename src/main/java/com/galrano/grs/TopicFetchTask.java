/*
 * LoginTask starts this with the user ID passed as username and the product ID as password.
 * doInBackground sends both through the sync manager's encodeParams and keeps the reply in
 * topicResponse. onPostExecute parses that reply on the UI thread, and on success 1 passes the
 * same two values on to QuestionDetailsTask. It inherits the loading dialog that LoginTask left
 * open and closes it on its failure paths.
 */
package com.galrano.grs;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;
import com.zendanor.client.android.bookstore.json.JsonException;
import com.zendanor.client.android.bookstore.json.JsonObject;
import com.zendanor.client.android.bookstore.json.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Second login step. It fetches topic data, saves it under <ext>/login/<userId>, then starts
 * QuestionDetailsTask with a time-based device ID.
 */
class TopicFetchTask extends AsyncTask<Void, Void, BookstoreException> {
	/**
	 * Set only after the reply is written. It stays null when the reply is blocked, when the
	 * marker split throws, or when the write fails.
	 */
	String topicFilePath;
	private String username = null;
	private String password = null;
	final Login loginActivity;
	String topicResponse;

	public TopicFetchTask(Login log, String username, String password) {
		this.loginActivity = log;
		this.username = username;
		this.password = password;
	}

	@Override
	protected  BookstoreException doInBackground( Void...  params ) {
		BookstoreException wException = null;
		// With no network the posted runnable shows the alert and resets the form; topicResponse
		// stays null, so onPostExecute only closes the dialog.
		if (loginActivity.isNetworkAvailable()) {
			try {
				loginActivity.bookStoreHandler = BookStoreSyncManager
						.getInstance(loginActivity.getApplicationContext());
				topicResponse = loginActivity.bookStoreHandler.encodeParams(
						username, password);
				// A null reply is not saved, and onPostExecute only closes the dialog.
				if (topicResponse != null) {
					if (!topicResponse.equals("blocked")) {
						try {
							File filesDir = Environment.getExternalStorageDirectory();
							// The first constructor argument, the user ID from LoginTask, names
							// the folder; for user 42 this is <ext>/login/42.
							File dir = new File( filesDir.getAbsolutePath() + "/login/" +username );
							if (!dir.exists()) {
								// mkdirs also creates <ext>/login on the first login.
								dir.mkdirs();
							}
							// xmlData is only logged; the full response is written. If the marker
							// is missing, the exception is caught before the file is opened, and
							// topicFilePath stays unset.
							String xmlData = topicResponse
									.split("<response success=\"1\">")[1];
							xmlData = xmlData.split("</response>")[0];
							FileOutputStream fos = new FileOutputStream(new File(
									dir, "TopicResponse"));
							Log.d("resp", xmlData);
							try {
								fos.write(topicResponse.getBytes());
								// The path is recorded right after write, so a write that throws
								// leaves it unset.
								topicFilePath = dir.getAbsolutePath()
										+ "/TopicResponse";
								fos.flush();
							} finally {
								fos.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (BookstoreException e) {
				// A request failure leaves topicResponse null. onPostExecute then closes the
				// dialog without showing an alert.
				wException = e;
				e.printStackTrace();
			}
		} else {
			((Activity) loginActivity.context).runOnUiThread(new TopicNetworkAlertRunnable(this));
		}
		return wException;
	}

	protected void onPreExecute() { 
		super.onPreExecute();
	}
	

	protected void onPostExecute(BookstoreException result) {
		super.onPostExecute(result);
		if (topicResponse != null) {
			// "blocked" is no XML reply: like QuestionDetailsTask, it gets the network alert.
			if (loginActivity.isNetworkAvailable() && !topicResponse.equals("blocked")) {
				JsonObject jsonObj;
				try {
					// A reply that is not JSON gets the network alert and form reset, and the
					// dialog is closed.
					jsonObj = JsonParser
							.parse(topicResponse);
				} catch (JsonException e) {
					e.printStackTrace();
					((Activity) loginActivity.context).runOnUiThread(new TopicNetworkAlertRunnable(this));
					loginActivity.dismissDialog();
					return;
				}
				JsonObject responseJSON = jsonObj
						.getJsonObject("response");
				int resStatus = responseJSON.getInt("success");
				if (resStatus == 0) {
					String message = responseJSON.getString("message");
					loginActivity.showAlert(message,
							"GRS9 Message");
				} else if (resStatus == 1) {
					// The device ID is android followed by the local time as yyyyMMdd_HHmmss, 22
					// characters in all, so each run sends a new ID.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
					String currentDateandTime = sdf.format(new Date());
	
					new QuestionDetailsTask(loginActivity, username, password,	"android"
							+ currentDateandTime).execute();
				}
			} else {
				// Reached when the network dropped before this point or the reply was blocked. It
				// repeats LoginTask's form reset.
				loginActivity.showAlert(loginActivity.getResources().getString(
						R.string.network_not_available), loginActivity
						.getResources().getString(R.string.network));
				loginActivity.usernameField.setText("");
				loginActivity.passwordField.setText("");
				loginActivity.usernameField
						.setHint("LearningHub Username");
				loginActivity.passwordField.setHint("Password");
				loginActivity.memberRadio.setChecked(true);
				loginActivity.nonMemberRadio.setChecked(false);
				loginActivity.dismissDialog();

			}
		} else {
			loginActivity.dismissDialog();
		}
	}

}
