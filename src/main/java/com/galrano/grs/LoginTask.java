/*
 * Runs the first login step: it sends the username, password and device ID through the bookstore
 * sync manager, saves the raw reply, then parses it on the UI thread. doInBackground writes
 * responseBody and the offline flag, and onPostExecute reads both; offline tells the UI side that
 * the network alert was already posted. onPreExecute shows the loading dialog, and most result
 * paths dismiss it. When the reply lists product B023, the login details go to the AGS preferences
 * and TopicFetchTask is started with the user ID and product ID, with the dialog still open.
 */
package com.galrano.grs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.dorronex.model.QuizItem;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;
import com.zendanor.client.android.bookstore.json.JsonArray;
import com.zendanor.client.android.bookstore.json.JsonException;
import com.zendanor.client.android.bookstore.json.JsonObject;
import com.zendanor.client.android.bookstore.json.JsonParser;

import java.io.File;
import java.io.FileOutputStream;

class LoginTask extends AsyncTask<Void, Void, BookstoreException> {
	private String username = null;
	private String password = null;
	private String deviceId = null;
	final Login loginActivity;
	String responseBody;
	boolean offline;
	/**
	 * Filled only when the reply lists product B023. Its label becomes YES on a match and NO when
	 * ProductFound is not YES, and stays null otherwise.
	 */
	private QuizItem productInfo = new QuizItem();

 	public LoginTask(Login log, String username, String password, String deviceId) {
		this.loginActivity = log;
		this.username = username;
		this.password = password;
		this.deviceId = deviceId;
	}

	@Override
	protected BookstoreException doInBackground(Void... params) {
		BookstoreException wException = null;
		// The network check runs on the worker thread. With no network nothing is sent and
		// responseBody stays null.
		if (loginActivity.isNetworkAvailable()) {
			try {
					// The singleton is kept in the login activity's bookStoreHandler field;
					// TopicFetchTask fetches and stores it the same way.
					loginActivity.bookStoreHandler = BookStoreSyncManager
						.getInstance(loginActivity.getApplicationContext());
				responseBody = loginActivity.bookStoreHandler
						.encodeTriple(username, password, deviceId);
				if (responseBody != null) {
					try {
						// The raw reply goes to <filesDir>/login/loginResponse and replaces any
						// earlier file. A write failure is only logged, and the login goes on with
						// the in-memory copy.
						File filesDir = loginActivity.getFilesDir();
						File dir = new File(filesDir.getAbsolutePath()
								+ "/login");
						if (!dir.exists()) {
							dir.mkdir();
						}
						FileOutputStream fos = new FileOutputStream(new File(
								dir, "loginResponse"));
						try {
							fos.write(responseBody.getBytes());
							fos.flush();
						} finally {
							fos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (BookstoreException e) {
				// A request failure becomes the task result and leaves responseBody null, so
				// onPostExecute takes the form-reset path.
				wException = e;
				e.printStackTrace();
			}
		} else {
			// The alert runs on the UI thread; onPostExecute resets the form.
			offline = true;
			((Activity) loginActivity.context).runOnUiThread(new LoginOfflineAlertRunnable(this));
		}
		return wException;
	}

	@Override
	protected void onPostExecute(BookstoreException result) {
		super.onPostExecute(result);
		// responseBody is null after a failed request or with no network; both lead to the network
		// alert, which the offline path has already posted.
		if (responseBody != null) {
			JsonObject jsonObj = null;
			try {
				// A reply that is not valid JSON posts the failure alert and closes the dialog,
				// and the form fields keep their input.
				jsonObj = JsonParser.parse(responseBody);
			} catch (JsonException e) {
				e.printStackTrace();
				((Activity) ( loginActivity.context ))
						.runOnUiThread(new LoginFailedAlertRunnable(this));
				loginActivity.dismissDialog();
				return;
			}
			Log.d("jsonLogin", jsonObj.toString());
			// A success value of 0 carries a server message that is shown as is; 1 carries the
			// UserInfo object.
			JsonObject responseJson = jsonObj.getJsonObject("response");
			int resStatus = responseJson.getInt("success");
			if (resStatus == 0) {
				String msg = responseJson.getString("message");
				loginActivity.showAlert(msg, "GRS9 Message");
				loginActivity.dismissDialog();
			} else if (resStatus == 1) {

				JsonObject detailsJson = responseJson.getJsonObject("UserInfo");
				int userId = detailsJson.getInt("UserId");
				String productFound = detailsJson.getString("ProductFound");
				Log.d("userId ", userId + " " + productFound);
				// Only the exact string YES counts. Any other ProductFound value sets the label to
				// NO, which ends in the not-subscribed alert.
				if (productFound.equals("YES")) {
					// ProductDetails is a single object for one product, an array for several
					JsonObject prodJson = detailsJson.optJsonObject("ProductDetails");
					if (prodJson != null) {

					
						String newprodname = prodJson
								.getString("ProductTitle");
						String newsubject = prodJson
								.getString("ProductId");
						
						Log.d(" pId", newsubject + " " + newprodname);
						// Only product ID B023 is accepted. A single product with any other ID
						// leaves the label null, which also ends in the not-subscribed alert.
						if (newsubject
								.equals("B023")) {
							productInfo.setLabel("YES");
							Log.d(" pId", newsubject + " "
									+ newprodname);
							productInfo.setKey(Integer
									.toString(userId));
							productInfo
									.setSubject(newsubject);
							productInfo
									.setDetail(newprodname);

						}
					} else {
						JsonArray nestedAttributes = detailsJson
								.optJsonArray("ProductDetails");
						if (nestedAttributes != null) {
							// Each matching entry overwrites productInfo, so with several B023
							// entries the last one's title wins. Entries with other IDs are only
							// logged.
							for (int j = 0; j < nestedAttributes.length(); j++) {
								JsonObject nestedVal = nestedAttributes
										.getJsonObject(j);

								String newprodname = nestedVal
										.getString("ProductTitle");
								String newsubject = nestedVal
										.getString("ProductId");
								
								Log.d(" asdsapId", newsubject
										+ " " + newprodname);
								if (newsubject
										.equals("B023")) {
									productInfo
											.setLabel("YES");
									Log.d(" pId", newsubject
											+ " " + newprodname);
									productInfo
											.setKey(Integer
													.toString(userId));
									productInfo
											.setSubject(newsubject);
									productInfo
											.setDetail(newprodname);
								}
							}
						}
					}
				} else {
					productInfo.setLabel("NO");
				}
				// The null check covers a product list with no B023 entry, where the label was
				// never set.
				if (productInfo.getLabel() != null
						&& productInfo.getLabel().equals("YES")) {
					SharedPreferences prefs = loginActivity
							.getSharedPreferences("AGS",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs
							.edit();
					// Other screens read these keys: TrainingHomePAge uses userId for CME results
					// and uname in its logout popup.
					editor.putString("productId",
							productInfo.getSubject());
					editor.putString("productTitle",
							productInfo.getDetail());
					editor.putString("userId",
							productInfo.getKey());
					editor.putString("uname", username);
					// The flag is written only on this user's first login, so a value stored later
					// is kept when the user logs in again. For user 42 the key is READEROPEN42.
					if (!prefs.contains("READEROPEN" + userId)) {
						editor.putBoolean("READEROPEN" + userId, true);
					}
					// commit writes synchronously, so the values are stored before TopicFetchTask
					// starts.
					editor.commit();
					loginActivity.saveLoginResponse(
							productInfo.getKey(),
							responseBody);

					// The network is checked again because it may have dropped since the request.
					// On success TopicFetchTask takes over the still-open loading dialog.
					if( loginActivity.isNetworkAvailable() ) {
						new TopicFetchTask( loginActivity, productInfo.getKey(), productInfo.getSubject()).execute();
					} else {
						loginActivity.showAlert( loginActivity.getResources().getString( R.string.network_not_available ),
								loginActivity.getResources().getString( R.string.network ) );
						loginActivity.usernameField.setText( "" );
						loginActivity.passwordField.setText( "" );
						loginActivity.usernameField.setHint( "LearningHub Username" );
						loginActivity.passwordField.setHint( "Password" );
						loginActivity.memberRadio.setChecked( true );
						loginActivity.nonMemberRadio.setChecked( false );
						loginActivity.dismissDialog();
					
					}
				} else {
					loginActivity.showAlert(
							"You are not subscribed to this product",
							"GRS9 Message");
					loginActivity.dismissDialog();
				}
			}
		} else {
			// runOnUiThread runs the alert at once here, because onPostExecute already runs on the
			// UI thread.
			if (!offline)
				((Activity) ( loginActivity.context ))
						.runOnUiThread(new LoginFailedAlertRunnable(this));
			// The form is cleared and the member option is reselected, so the user starts again
			// from an empty form.
			loginActivity.usernameField.setText("");
			loginActivity.passwordField.setText("");
			loginActivity.usernameField.setHint("LearningHub Username");
			loginActivity.passwordField.setHint("Password");
			loginActivity.memberRadio.setChecked(true);
			loginActivity.nonMemberRadio.setChecked(false);
			loginActivity.dismissDialog();
		}

	}
	@Override
	protected void onPreExecute() { 
		// The dialog is shown on the UI thread before the worker thread starts.
		loginActivity.showLoadingDialog();
		super.onPreExecute();
	}
	
	
}
