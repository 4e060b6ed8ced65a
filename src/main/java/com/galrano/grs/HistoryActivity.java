package com.galrano.grs;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorronex.quiz.fragments.CMEFragment;
import com.dorronex.quiz.fragments.HistoryFragment;
import com.dorronex.quiz.fragments.PracticeFragment;
import com.dorronex.quiz.fragments.ResultListener;
import com.dorronex.quiz.model.Response;
import com.zendanor.client.android.bookstore.BookstoreRepository;

import java.util.List;

/**
 * Creates the view with fragments for Current Exam or History
 * 
 */
public class HistoryActivity extends FragmentActivity implements  ResultListener{
	/**
	 * Assigned only in onCreateOptionsMenu, so it can be null until the options menu exists;
	 * setHistoryTitle and showBackTitle check for that.
	 */
	ImageView closeButton;
	String fromWhere;
	Bundle savedState;
	String historyType;
	Response response;
	RelativeLayout webServiceHolder, waitingIndicatorHolder;
	ProgressBar  waitingIndicator;
	HistoryLoadTask loadTask;	
	CMEFragment  cmeFragment;
	PracticeFragment practiceFragment;
	BookstoreRepository bookstoreHelper;
	FragmentManager fragmentManager;
	FragmentTransaction listTransaction, historyTransaction;
	ActionBar actionBar;
	TextView titleView;
	Configuration configuration;
	/**
	 * Updated as a side effect of adjustOrientation. Methods that branch on it call
	 * adjustOrientation first, so it reflects the current screen size.
	 */
	boolean isTablet=false;
	
	/**
	 * Returns true for any screen size other than normal, and records the same value in isTablet.
	 */
	private Boolean setOrientationForScreen(Configuration newConfig){
		if ((newConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isTablet=false;
		} else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			isTablet=true;
		}

		return isTablet;
	}
	
	/**
	 * Method for setting orientation  according to the screen size,
	 * call this method while loading the orientation for current screen size,
	 * Used to lock the orientation for normal-size screens and let it follow the sensor for other sizes
	 * \n
	 * Normal-size Screen: Orientation lock to portrait
	 * \n
	 * Other Screens: Orientation follows the sensor
	 * @param newConfig
	 */
	private Boolean setOrientationForScreenSize(Configuration newConfig){

		if ((newConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isTablet=false;
		} else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			isTablet=true;
		}

		return isTablet;
	}

	/**
	 * Method used to set the orientation for the current configuration
	 * \n
	 * Normal-size Screens: set to PORTRAIT
	 * \n
	 * Other Screens: orientation follows the sensor
	 * @param newConfig
	 */

	public void adjustOrientation(Configuration newConfig){
		// Both helpers apply the same size rule, so the outcome depends only on screen size, not
		// on the current orientation.
		if(newConfig.orientation ==Configuration.ORIENTATION_PORTRAIT){

			setOrientationForScreenSize(newConfig);

		}else{
			setOrientationForScreen(newConfig);
		}
	}
	/**
	 * Interface methods are implemented 
	 * showResults 
	 * showMessage 
	 * onTypeSelected
	 *  
	 */
	
	@Override
	public void showResults(Response response, String typeName) {
		
		// Refresh isTablet before choosing between the in-place variant (tablet) and the
		// back-stack variant (phone).
		adjustOrientation(getResources().getConfiguration());
		if (isTablet) {
			showResponseFragment(response, typeName);
		} else {
			replaceResponseFragment(response, typeName);
		}
	}
	
	@Override
	public void showResultsWithFlag(Response response, String typeName, Boolean flag) {
		
		adjustOrientation(getResources().getConfiguration());
		if (isTablet) {
			showResponseFragmentFlagged(response, typeName, flag);
		} else {
			replaceResponseFragmentFlagged(response, typeName, flag);
		}
	
		
		
	}
	
	@Override
	public void showMessage(String message, String typeName) {
		
		adjustOrientation(getResources().getConfiguration());
		if (isTablet) {
			showTypedFragment(message, typeName);
		} else {
			replaceTypedFragment(message, typeName);
		}
	}

	/**
	 * Used to add response fragment to the view
	 * @param response
	 * @param typeName
	 */
	public void showResponseFragment(Response  response, String typeName)
	{
		// typeName must be non-null; any value other than "practice", including "cme", goes to the
		// CME fragment.
		int viewId=R.id.fragment_list_container;
		if(typeName.equals("practice"))
		{
			practiceFragment.setServerResponse(response);		
			listTransaction=fragmentManager.beginTransaction();
			listTransaction.replace(viewId, practiceFragment,"PRACTICE"); 
			listTransaction.commit();
			waitingIndicator.setVisibility(View.GONE);
			waitingIndicatorHolder.setVisibility(View.GONE);
		}
		else
		{
			// When isAdded() is true the CME fragment gets populateResults() instead of a new transaction, and the
			// waiting indicators are left as they are.
			cmeFragment.setCachedResponse(response);
			if(!cmeFragment.isAdded())
			{
				listTransaction=fragmentManager.beginTransaction();
				listTransaction.replace(viewId, cmeFragment,"CME"); ;
				listTransaction.commit();
				waitingIndicator.setVisibility(View.GONE);
				waitingIndicatorHolder.setVisibility(View.GONE);
			}
			else
			{
				cmeFragment.populateResults();
			}
		}

	}
	
	/**
	 * Used to add response fragment to the view
	 * @param response
	 * @param typeName
	 */
	public void showResponseFragmentFlagged(Response  response, String typeName, Boolean flag)
	{
		int viewId=R.id.fragment_list_container;
		if(typeName.equals("practice"))
		{
			
			// The flag reaches only the practice fragment; the CME branch below passes the
			// response without it.
			practiceFragment.setCachedResponseWithFlag(response, flag);
			if(!practiceFragment.isAdded())
			{
				listTransaction=fragmentManager.beginTransaction();
				listTransaction.replace(viewId, practiceFragment,"PRACTICE"); 
				listTransaction.commit();
				waitingIndicator.setVisibility(View.GONE);
				waitingIndicatorHolder.setVisibility(View.GONE);
			}
			else
			{
				practiceFragment.populateResults();
			}
		}
		else
		{
			cmeFragment.setServerResponse(response);
			if(!cmeFragment.isAdded())
			{
				listTransaction=fragmentManager.beginTransaction();
				listTransaction.replace(viewId, cmeFragment,"CME"); ;
				listTransaction.commit();
				waitingIndicator.setVisibility(View.GONE);
				waitingIndicatorHolder.setVisibility(View.GONE);
			}
			else
			{
				cmeFragment.populateResults();
			}
		}

	}

	@Override
	public void onTypeSelected(String typeName) {
		// On phones the title follows the selected type; tablets keep the "Back" title set up in
		// onCreate.
		if(!isTablet)
		{
			setHistoryTitle(typeName);
		}
		// The indicators stay visible until a show or replace method runs a transaction and hides
		// them; the populateResults() and showServerMessage() paths leave them showing.
		waitingIndicatorHolder.setVisibility(View.VISIBLE);
		waitingIndicator.setVisibility(View.VISIBLE);

	}

	/**
	 * Used to add message fragment to the view
	 * @param message
	 * @param typeName
	 */
	public void showTypedFragment(String message, String typeName)
	{
		int viewId=R.id.fragment_list_container;
		if(typeName.equals("practice"))
		{
			practiceFragment.setServerMessageCode(message);
			if(!practiceFragment.isAdded())
			{
				listTransaction=fragmentManager.beginTransaction();
				listTransaction.replace(viewId, practiceFragment,"PRACTICE"); 
				listTransaction.commit();
				waitingIndicator.setVisibility(View.GONE);
				waitingIndicatorHolder.setVisibility(View.GONE);
			}
			else{
				practiceFragment.showServerMessage();
			}
		}
		else
		{
			cmeFragment.setServerMessageCode(message);
			if(!cmeFragment.isAdded())
			{
				listTransaction=fragmentManager.beginTransaction();
				listTransaction.replace(viewId, cmeFragment,"CME"); 
				listTransaction.commit();
				waitingIndicator.setVisibility(View.GONE);
				waitingIndicatorHolder.setVisibility(View.GONE);
			}
			else
			{
				cmeFragment.showServerMessage();
			}
		}
	}

	/**
	 * Used to add response fragment and adds it to the back stack so that device back button functionality matches the fragment
	 * @param result
	 * @param typeName
	 */
	public void replaceResponseFragment(Response  result,  String typeName)
	{
		int viewId=R.id.fragment_list_container;
		if(typeName.equals("practice"))
		{
			practiceFragment.setServerResponse(result);
			historyTransaction=fragmentManager.beginTransaction();
			historyTransaction.replace(viewId, practiceFragment, "PRACTICE"); 
			// Unlike showResponseFragment, the tag is also passed to addToBackStack before the
			// transaction is run.
			historyTransaction.addToBackStack("PRACTICE");
			historyTransaction.commit();
			waitingIndicator.setVisibility(View.GONE);
			waitingIndicatorHolder.setVisibility(View.GONE);
		}
		else
		{
			cmeFragment.setCachedResponse(result);
			if(!cmeFragment.isAdded())	
			{
				historyTransaction=fragmentManager.beginTransaction();
				historyTransaction.replace(viewId, cmeFragment,"CME"); 
				historyTransaction.addToBackStack("CME");
				historyTransaction.commit();
				waitingIndicator.setVisibility(View.GONE);
				waitingIndicatorHolder.setVisibility(View.GONE);
			}
			else
			{
				cmeFragment.populateResults();
			}
		}

	}
	
    /**
     * Used to add response fragment and adds it to the back stack so that device back button functionality matches the fragment
     * @param result
     * @param typeName
     * @param flag
     */

	public void replaceResponseFragmentFlagged(Response  result, String typeName, Boolean flag)
	{
		int viewId=R.id.fragment_list_container;
		if(typeName.equals("practice"))
		{
			practiceFragment.setCachedResponseWithFlag(result, flag);
			
			if(!practiceFragment.isAdded())
			{
				
				historyTransaction=fragmentManager.beginTransaction();
				historyTransaction.replace(viewId, practiceFragment, "PRACTICE"); ;
				historyTransaction.addToBackStack("PRACTICE");
				historyTransaction.commit();
				waitingIndicator.setVisibility(View.GONE);
				waitingIndicatorHolder.setVisibility(View.GONE);
			}
			else
			{
				practiceFragment.populateResults();
			}
		}
		else
		{
				cmeFragment.setServerResponse(result);
				if(!cmeFragment.isAdded())
				{
					historyTransaction=fragmentManager.beginTransaction();
					historyTransaction.replace(viewId, cmeFragment,"CME"); ;
					historyTransaction.addToBackStack("CME");
					historyTransaction.commit();
					waitingIndicator.setVisibility(View.GONE);
					waitingIndicatorHolder.setVisibility(View.GONE);
				}
				else
				{
					cmeFragment.populateResults();
				}
		}
	}


	/**
	 * Used to add message fragment and adds it to the back stack so that device back button functionality matches the fragment
	 * @param message
	 * @param typeName
	 */
	public void replaceTypedFragment(String message, String typeName)
	{
		int viewId=R.id.fragment_list_container;
		if(typeName.equals("practice"))
		{
			practiceFragment.setServerMessageCode(message);
			if(!practiceFragment.isAdded())
			{
				historyTransaction=fragmentManager.beginTransaction();
				historyTransaction.replace(viewId, practiceFragment,"PRACTICE");; 
				historyTransaction.addToBackStack("PRACTICE");
				historyTransaction.commit();
				waitingIndicator.setVisibility(View.GONE);
				waitingIndicatorHolder.setVisibility(View.GONE);
			}
			else
			{
				practiceFragment.showServerMessage();
			}
		}
		else
		{
			cmeFragment.setServerMessageCode(message);
			if(!cmeFragment.isAdded())
			{
				historyTransaction=fragmentManager.beginTransaction();
				historyTransaction.replace(viewId, cmeFragment, "CME"); 
				historyTransaction.addToBackStack("CME");
				historyTransaction.commit();
				waitingIndicator.setVisibility(View.GONE);
				waitingIndicatorHolder.setVisibility(View.GONE);
			}
			else
			{
				cmeFragment.showServerMessage();
			}
		}
	}
	/**
	 * To set the title of the action bar and visibility of close button
	 * @param strType
	 * @return
	 */
	public boolean setHistoryTitle(String strType)
	{
		actionBar.setDisplayHomeAsUpEnabled(false);

		// A single space keeps the built-in title blank while the custom titleView carries the
		// text.
		actionBar.setTitle(" ");

		// Any type other than "practice" gets the CME title; the close button is shown in both
		// cases.
		if(strType.equals("practice"))
		{
			titleView.setText("Practice Test History");
			if(closeButton!=null)
			{
				closeButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			titleView.setText("CME Test History");
			if(closeButton!=null)
			{
				closeButton.setVisibility(View.VISIBLE);
			}
		}
		return true;

	}
	
	public void showErrorDialog(String message, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(R.string.txt_ok, new DialogDismissListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}
	

	/**
	 * Initialize and adding fragments to the view
	 */
	public void initFragments()
	{
		// Nothing is added while response is null.
		if(response!=null){

			fragmentManager=getSupportFragmentManager();
			historyTransaction = fragmentManager.beginTransaction(); 
			listTransaction = fragmentManager.beginTransaction();
			HistoryFragment historyFragment=new HistoryFragment();
			// The HistoryFragment goes into its own container. The list container gets the CME or
			// practice fragment, or nothing for any other historyType.
			historyTransaction.add(R.id.fragment_hisory_container, historyFragment, "History"); 
			if(historyType.equals("cme"))
			{
				listTransaction.add(R.id.fragment_list_container, cmeFragment, "CME"); 	
			}
			else if(historyType.equals("practice"))
			{
				listTransaction.replace(R.id.fragment_list_container, practiceFragment, "PRACTICE"); 
			}
			// The indicators are hidden before either transaction is run.
			waitingIndicator.setVisibility(View.GONE);
			waitingIndicatorHolder.setVisibility(View.GONE);
			historyTransaction.commit();
			listTransaction.commit();

		}
	}

	/**
	 * Restoring  fragments to the view
	 */
	public void restoreFragments()
	{
		if(response!=null){

			fragmentManager=getSupportFragmentManager();
			historyTransaction = fragmentManager.beginTransaction(); 
			listTransaction = fragmentManager.beginTransaction();
			HistoryFragment historyFragment=new HistoryFragment();
			historyTransaction.replace(R.id.fragment_hisory_container, historyFragment, "History"); 
			// The list transaction runs only when the fragment type matches historyType and isAdded() is
			// false. When isAdded() is true and the type matches, populateResults() is called instead.
			if( !cmeFragment.isAdded())
			{
				if(historyType.equals("cme"))
				{
					listTransaction.add(R.id.fragment_list_container, cmeFragment, "CME"); 
					listTransaction.commit();
				}
			}
			else
			{
				if(historyType.equals("cme"))
				{
					cmeFragment.populateResults();
				}
			}
			if(!practiceFragment.isAdded())
			{
				if(historyType.equals("practice"))
				{
					listTransaction.replace(R.id.fragment_list_container, practiceFragment, "PRACTICE"); 
					listTransaction.commit();			
				}
			}
			else
			{
				if(historyType.equals("practice"))
				{
					practiceFragment.populateResults();
				}
			}

			waitingIndicator.setVisibility(View.GONE);
			waitingIndicatorHolder.setVisibility(View.GONE);
			// The history transaction is always run here, whatever happened to the list
			// transaction.
			historyTransaction.commit();


		}
	}
	/**
	 * Adds fragments when activity loads form default Action Bar 'tests' option
	 */
	public void showDefaultHistory()
	{
		fragmentManager=getSupportFragmentManager();
		historyTransaction = fragmentManager.beginTransaction();
		HistoryFragment historyFragment=new HistoryFragment();
		// Unlike initFragments, the HistoryFragment goes into the list container. Its tag
		// "History" is the one onBackPressed checks before finishing.
		historyTransaction.add(R.id.fragment_list_container, historyFragment, "History"); 
		historyTransaction.commit();	
	}

	/**
	 * To set the title and back button functionality if activity is for tablets
	 * @return
	 */
	public boolean showBackTitle()
	{
		// Tablet title: the up affordance and "Back" replace the type title, and the close button
		// is hidden. Always returns true.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Back");
		titleView.setText("");
		if(closeButton!=null)
		{
			closeButton.setVisibility(View.GONE);
		}
		return true;

	}
	/**
	 * Used to find the current fragment visible in the view
	 * @return
	 */
	public Fragment findVisibleFragment() {
		// Returns the first non-null fragment for which isVisible() is true, or null when the list is null
		// or nothing matches.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments){           
				if(fragment != null && fragment.isVisible()) {
					return fragment;
				}
			}
		}
		return null;
	}
	/**
	 * Used to identify whether the network is connected or not
	 *
	 * @return true if connected, false otherwise.
	 */
	boolean isNetworkAvailable() {
		// Stays false when there is no active network or when the lookup throws.
		boolean isConnected = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetwork != null)
				isConnected = activeNetwork.isConnectedOrConnecting();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnected;
	}
	
	/**
	 * Gets called when device back button is selected
	 * To set title visible
	 */
	@Override
	public void onBackPressed() {
		
		
		
		// Tablets go straight to the default back handling below.
		if(!isTablet)
		{
			Fragment currentFragment= findVisibleFragment();
			System.out.println("HistoryActivity.onBackPressed()currentHistoryActivity.onBackPressed()currentFragment "+currentFragment); 
			// Backing out of the fragment tagged "History", or of a history that shows nothing
			// yet, finishes the activity.
			if(currentFragment == null || currentFragment.getTag().equals("History")) {
				finish();

			} else {
			// The list container is reset to a fresh HistoryFragment and the phone title is
			// restored.
			historyTransaction = fragmentManager.beginTransaction();
			HistoryFragment historyFragment=new HistoryFragment();
			historyTransaction.replace(R.id.fragment_list_container, historyFragment, "History");
			historyTransaction.commit();
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setTitle(" ");
			titleView.setText("Test History");
			}

			// Both the activity's load task and HistoryFragment's static current task are
			// cancelled. taskRunning is cleared together with the static task.
			if(loadTask!=null)
			{
				loadTask.cancel(true);
			}
			if(HistoryFragment.currentTask !=  null){
				HistoryFragment.currentTask.cancel(true);
				HistoryFragment.taskRunning = false;
			}
		}
		// The default back handling (pop the back stack, else finish) runs on tablets only: on
		// phones its pop would bring the first HistoryFragment back beside the fresh one.
		else
		{
			super.onBackPressed();
		}
		
	}
	
	/**
	 * Activity creation used to display the exams taken by the user
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		savedState=savedInstanceState;
		actionBar = getActionBar();
		// The custom title view is installed before setContentView. The mask changes only
		// DISPLAY_SHOW_CUSTOM, so other display options keep their values.
		actionBar.setDisplayShowHomeEnabled(true);
		LayoutInflater inflator = getLayoutInflater();
		View v = inflator.inflate(R.layout.history_actionbar_layout, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		titleView = (TextView)v.findViewById(R.id.actionbar_textview);
		titleView.setText(" ");
		actionBar.setCustomView(v, layout);
		getActionBar().setIcon(android.R.color.transparent);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setTitle(" ");
		
		setContentView(R.layout.activity_history);


		webServiceHolder =(RelativeLayout) findViewById(R.id.rl_websevice_holder); 
		waitingIndicatorHolder =(RelativeLayout) findViewById(R.id.rl_waiting_indicator_holder);
		waitingIndicator = (ProgressBar) findViewById(R.id.pb_waiting_indicator);
		

		Intent intent=getIntent();		
		// Both extras are optional; historyType and fromWhere stay null when they are absent.
		if(intent.hasExtra("history_type"))
		{
			historyType = intent.getStringExtra("history_type").toString();

		}
		if(intent.hasExtra("fromWhere"))
		{
			fromWhere = intent.getStringExtra("fromWhere").toString();
			
			
		}

		// A re-created history takes back the list fragments that the system restored, so that
		// restoreFragments refills them instead of adding new ones beside them.
		fragmentManager=getSupportFragmentManager();
		cmeFragment=fragmentManager.findFragmentByTag("CME")!=null ? (CMEFragment)fragmentManager.findFragmentByTag("CME") : new CMEFragment();
		practiceFragment=fragmentManager.findFragmentByTag("PRACTICE")!=null ? (PracticeFragment)fragmentManager.findFragmentByTag("PRACTICE") : new PracticeFragment();

		adjustOrientation(getResources().getConfiguration());
		// Tablets always load the history for historyType. Phones load it only when opened from
		// ShowResultActivity; otherwise they show the default list with the web service area
		// hidden.
		if(isTablet)
		{
			showBackTitle();
			loadTask = new HistoryLoadTask(this, historyType);
			loadTask.execute();
		}
		
		else {
			if (fromWhere != null && !fromWhere.isEmpty() && fromWhere.equals("ShowResultActivity")) {
				
				setHistoryTitle(historyType);
				loadTask = new HistoryLoadTask(this, historyType);
				loadTask.execute();
			} else {
				titleView.setText("Test History");
				webServiceHolder.setVisibility(View.GONE);
				if (savedInstanceState == null) {
					showDefaultHistory();
				}
			}
		}
		 
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.history_home, menu);
		configuration = getResources().getConfiguration();
		MenuItem menuClose = menu.findItem(R.id.action_close);
		// The menu item's action view must be an ImageView, or this cast fails.
		closeButton=(ImageView)menuClose.getActionView();
		// Only phones get the close icon and tag; the click listener is attached on every screen
		// size.
		if(!isTablet){
			closeButton.setImageResource(R.drawable.icon_close);
			closeButton.setTag(R.string.action_close);
		}
		closeButton.setOnClickListener(new  HistoryCancelClickListener(this));

		return true;
	}

	/**
	 * Destroy method used to cancel the task
	 */
	@Override
	protected void onDestroy() {
		// Cancels a pending load before the activity is torn down.
		if(loadTask!=null)
		{
			loadTask.cancel(true);
		}
		super.onDestroy();

	}

	/**
	 * Gets called when options (menu) items are selected to identify the option selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.		
		int id = item.getItemId();
		// Settings is consumed with no action. Home cancels any load and finishes. Other items
		// fall through to the default handling.
		boolean flag=true;
		switch(id)
		{
		case R.id.action_settings:
			break;
		case android.R.id.home:
			if(loadTask!=null)
			{
				loadTask.cancel(true);
			}

			finish();
			break;
		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	
}
