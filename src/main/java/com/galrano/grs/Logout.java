package com.galrano.grs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;

/**
 * Profile screen of normal-size screens: the signed-in user's name and a logout button that asks
 * for confirmation. Other screen sizes show the same layout as a popup.
 */
public class Logout extends Activity {

	BookstoreRepository bookStoreHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logout);
		bookStoreHandler = BookStoreSyncManager.getInstance(this);
		TextView userName = (TextView) findViewById(R.id.textView3);
		userName.setText(getSharedPreferences("AGS", MODE_PRIVATE).getString("uname", null));
		Button logoutButton = (Button) findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(new LogoutButtonListener(this));
	}

	/**
	 * Yes/no dialog that back cannot cancel; Yes goes to LogoutConfirmListener.
	 */
	public void showConfirmDialog(String textMessage, String alertTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(alertTitle);
		builder.setMessage(textMessage).setCancelable(false)
				.setNegativeButton("No", new LogoutCancelListener(this));
		builder.setPositiveButton("Yes", new LogoutConfirmListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
