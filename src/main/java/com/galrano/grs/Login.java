package com.galrano.grs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.eldalor.intro.MainActivity;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.preferences.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Start of the program. A signed-in user goes straight to HomePage and a first start to the
 * intro, whose Skip comes back here; otherwise the sign-in form is shown. Its button starts
 * LoginTask, which goes on to TopicFetchTask and QuestionDetailsTask.
 */
public class Login extends Activity {

	Context context;
	EditText usernameField, passwordField;
	RadioButton memberRadio, nonMemberRadio;
	Button loginButton;
	BookstoreRepository bookStoreHandler;
	ProgressDialog loadingDialog;
	/** True while the screen is paused, so QuestionDetailsTask does not open HomePage behind the user. */
	boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// QuestionDetailsTask writes login=true and logout writes false; the intro's Skip writes skip=true.
		SharedPreferences prefs = getSharedPreferences("AGS", Context.MODE_PRIVATE);
		if (prefs.getBoolean("login", false)) {
			startActivity(new Intent(this, HomePage.class));
			finish();
			return;
		}
		if (!prefs.getBoolean("skip", false)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		usernameField = (EditText) findViewById(R.id.et_username);
		passwordField = (EditText) findViewById(R.id.et_password);
		memberRadio = (RadioButton) findViewById(R.id.rb_member);
		nonMemberRadio = (RadioButton) findViewById(R.id.rb_nonmember);
		loginButton = (Button) findViewById(R.id.btn_login);
		usernameField.setHint("LearningHub Username");
		passwordField.setHint("Password");
		memberRadio.setChecked(true);
		loginButton.setOnClickListener(new LoginClickListener(this));
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}

	/**
	 * True while a network is connected or connecting; false when there is none or any exception
	 * occurs.
	 */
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

	/**
	 * Single-button alert; OK also dismisses the loading dialog (LoginErrorListener).
	 */
	public void showAlert(String message, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.txt_ok, new LoginErrorListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("Signing in...");
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}

	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Keeps the signed-in user's login response under files/login/<userId>, and the user id as the
	 * UID under which the bookstore syncs and stores this user's books.
	 */
	void saveLoginResponse(String userId, String responseBody) {
		AppPreferences.getInstance(this).setOptionalValue("UID", userId);
		try {
			File dir = new File(getFilesDir(), "login/" + userId);
			dir.mkdirs();
			FileOutputStream fos = new FileOutputStream(new File(dir, "loginResponse"));
			try {
				fos.write(responseBody.getBytes());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
