package com.galrano.grs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bsa.database.BookDataSource;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Start screen with book and exam images plus logout and history action buttons; the click
 * handling lives in separate listener classes.
 */
public class HomePage extends Activity {

	ImageView bookImage;
	ImageView examImage;
	String firstValue, secondValue, thirdValue, fourthValue, fifthValue;

	/** progress dialog shown while the book is loading */
	ProgressDialog loadingDialog;


	BookDataSource bookStore;

	ActionBar actionBar;

	
	ImageView logoutButton,historyButton;
	PopupWindow logoutPopup;
	Configuration configuration;
	boolean isLandscape=false;
	BookstoreRepository bookstoreHelper = null;

    static DownloadedBook bookHelper = new DownloadedBook();

	 /**
     * Method used to copy downloaded Book file form AssetManager stream to the output Streams
     * @param in InputStream of the Book from bookstore in AssetManager
     * @param out OutputStream to store the Book to internal storage
     * @throws IOException
     */
    void copyStream(InputStream in,OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1. An empty source writes nothing.
        // Neither stream is closed here, so the caller owns both.
        byte[] buffer = new byte[1024];
        int len;
        while((len=in.read(buffer))!= -1)
            out.write(buffer,0,len);
    }
	/**
	 * Deletes a file, or a directory with all its contents
	 * @param file
	 * @return
	 */
	public static boolean deleteRecursively(File file) {
		// Children are deleted before the directory itself, because a non-empty directory cannot
		// be deleted. Returns true whatever delete reports.
		if (file.isDirectory())
			for (File child : file.listFiles())
				deleteRecursively(child);

		file.delete();
		return true;
	}

	
	/**
	 * Cancel goes to DownloadRetryListener and OK to TestOpenListener. The dialog cannot be
	 * dismissed with the back key.
	 */
	public void showMessageDialog(String textMessage,String alertTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(alertTitle);
		builder.setMessage(textMessage).setCancelable(false)
		.setNegativeButton("Cancel", new DownloadRetryListener(this));
		builder.setPositiveButton("OK",new TestOpenListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


	/**
	 * Method for setting orientation  according to the screen size,
	 * call this method while loading the orientation for current screen size,
	 * Used to lock the orientation for normal-size screens and let it follow the sensor for other sizes
	 * \n
	 * Normal-size Screen: Orientation lock to portrait
	 * \n
	 * Other Screens: Orientation follows the sensor
	 */

	public boolean lockOrientationForScreen()
	{
		
   
    	int orientation = getResources().getConfiguration().orientation;
    	int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    	// Normal-size screens are locked to portrait; every other size follows the sensor. Always
    	// returns true.
    	if(((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)){
		
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		
    	} 
    	else {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    		
    	}

    	return true;
	}


	
	/**
	 * To show the dialog for Logging Out of the shell
	 * @param textMessage
	 * @param alertTitle
	 */

	public void showConfirmDialog(String textMessage,String alertTitle){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(alertTitle);
		builder.setMessage(textMessage).setCancelable(false)
		.setNegativeButton("No", new DialogDismissListener(this));
		builder.setPositiveButton("Yes",new HomeLogoutConfirmListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	//exit the shell when back button is pressed
	@Override
	public void onBackPressed(){
		finish();
		super.onBackPressed();
	}

	/**
	 * Dismiss the logout popup if shown already on orientation change
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A popup left open across a configuration change would stay attached to the old action
		// view, so it is dismissed first.
		if((logoutPopup != null)&&(logoutPopup.isShowing())){
			logoutPopup.dismiss();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets up the action bar, the loading dialog and the book and exam buttons
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		actionBar=getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		bookstoreHelper = BookStoreSyncManager.getInstance(HomePage.this);

		LayoutInflater inflator = getLayoutInflater();
		View v = inflator.inflate(R.layout.actionbar_layout, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		TextView myTitle = (TextView)v.findViewById(R.id.actionbar_textview);
		myTitle.setText("GRS 9");
		actionBar.setTitle("");
		
		actionBar.setCustomView(v, layout);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(false);
		// The orientation request is made before the layout is set.
		lockOrientationForScreen();

		setContentView(R.layout.activity_main);
		bookImage = (ImageView) findViewById(R.id.iv_book);
		examImage = (ImageView) findViewById(R.id.iv_exam);
		// Only configured here; onDestroy dismisses it if it is still showing.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading Book...");
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(false);
		bookImage.setOnClickListener(new ReaderOpenListener(this));
		examImage.setOnClickListener(new TrainingOpenListener(this));

	}
	/**
	 * Creating menu for the actionbar
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		configuration = getResources().getConfiguration();
		MenuItem menuLogout = menu.findItem(R.id.action_logout);
		// Both action views must be ImageViews. Their clicks go to the listeners set below, not to
		// onOptionsItemSelected.
		logoutButton=(ImageView)menuLogout.getActionView();

		MenuItem menuHistory = menu.findItem(R.id.action_history);
		historyButton = (ImageView)menuHistory.getActionView();
		logoutButton.setImageResource(R.drawable.icon_user);
		historyButton.setImageResource(R.drawable.ic_history);
		logoutButton.setOnClickListener(new LogoutOrMenuListener(this));
		historyButton.setOnClickListener(new CmeHistoryListener(this));
		return true;
	}
	@Override
	protected void onDestroy(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// Logout is consumed here without any action.
		if (id == R.id.action_logout) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Display user name and logout popup
	 * @param logoutActionView
	 */
	public void showPopup(View logoutActionView){
		logoutPopup = new PopupWindow(this);
		LayoutInflater inflater = getLayoutInflater();
		View view =  inflater.inflate(R.layout.activity_logout, null);
		
		Button btnDismiss = (Button)view.findViewById(R.id.btn_logout);
		TextView loggedInUser = (TextView)view.findViewById(R.id.textView3);
		// Reads the private preferences file "AGS". When "uname" was never stored, the name is
		// null and the label shows empty.
		SharedPreferences sharedPref = getSharedPreferences("AGS", MODE_PRIVATE);
		sharedPref.edit();

	        
	        String uName = sharedPref.getString("uname", null);
	        loggedInUser.setText(uName);
	       
		logoutPopup.setContentView(view);
		
		logoutPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		logoutPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// Outside touch and focus let a tap elsewhere close the popup. The non-null background is
		// set because older platform versions dismiss on outside touch only when a background is
		// present.
		logoutPopup.setOutsideTouchable(true);
		logoutPopup.setFocusable(true);
		logoutPopup.setBackgroundDrawable(new BitmapDrawable());
		
		// Shown as a drop-down below the action view passed in.
		logoutPopup.showAsDropDown(logoutActionView);
		//Button dismiss listener
		
		btnDismiss.setOnClickListener(new LogoutPromptListener(this));
	}
}
