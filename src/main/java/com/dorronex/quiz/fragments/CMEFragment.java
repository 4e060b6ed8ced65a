/*
 * Builds and shows the list of CME test results from up to two Response objects, one set as server
 * data and one as cached data through the setters. populateResults turns each test of the chosen
 * responses into a ResultItem through addResultItem. It then sorts the rows in reverse natural
 * order and binds them to a new TestResultAdapter. showServerMessage handles the codes "0" and
 * "-1" by dropping the server data, rebuilding from cache alone and showing a message when no rows
 * remain. The large-screen flag is computed in onCreateView and picks the header text and
 * background.
 */
package com.dorronex.quiz.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrano.grs.R;
import com.dorronex.quiz.adapter.TestResultAdapter;
import com.dorronex.quiz.model.ResultItem;
import com.dorronex.quiz.model.Response;

import java.util.ArrayList;
import java.util.Collections;

// this allow the fragment to be added in to activity. fragment is a 
// reusable object

public class CMEFragment extends Fragment {

	Activity activity;
	ListView listView;
	RelativeLayout listHolder;
	TextView messageView;
	TextView headerView;
	TestResultAdapter resultAdapter;
	ArrayList items = new ArrayList();
	/**
	 * Only records whether the header row was assigned; it is never emptied in this class, so only
	 * the first row added since the fragment was created shows a header.
	 */
	ArrayList labels = new ArrayList();
	/**
	 * The row being filled: callers assign a new ResultItem here before each addResultItem call,
	 * which writes into it and appends it.
	 */
	ResultItem resultItem;
	Response activeResponse;
	Response serverResponse;
	Response cachedResponse;

	private String serverMessageCode;
	boolean isLargeScreen = false;
	/**
	 * Any size bucket other than NORMAL, small included, sets isLargeScreen; the portrait and
	 * landscape variants apply the same test.
	 */
	private Boolean updateLandscapeScreenFlag(Configuration newConfig) {
		if((newConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			return isLargeScreen = false;
		else
			return isLargeScreen = true;
	}

	private Boolean updatePortraitScreenFlag(Configuration newConfig) {
		if((newConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			return isLargeScreen = false;
		else
			return isLargeScreen = true;
	}

	/**
	 * Does nothing when both responses are null. With server data, cached tests go in first and a
	 * server test is added only if its time taken equals no cached one; for example cached times
	 * 30 and 45 with server times 45 and 60 give three rows, 30 and 45 from cache and 60 from the
	 * server.
	 */
	public void populateResults() {



		if(serverResponse != null || cachedResponse != null) {

			items.clear();
			if (serverResponse != null) {
				ArrayList timeTaken=new ArrayList();
				if(cachedResponse != null){
					activeResponse = cachedResponse;
					for (int i = 0; i < activeResponse.getResults().getTests().size(); i++) {
						System.out.println("GetResultParser.parse()  2.1 "+activeResponse.getResults().getTests().get(i).getTimeTaken());
						resultItem = new ResultItem();
						timeTaken.add(activeResponse.getResults().getTests().get(i).getTimeTaken());
						addResultItem(i);
					}
				}

				activeResponse = serverResponse;
				for (int i = 0; i < activeResponse.getResults().getTests().size(); i++) {
					if(!timeTaken.contains(activeResponse.getResults().getTests().get(i).getTimeTaken())){
						resultItem = new ResultItem();

						System.out.println("GetResultParser.parse() 1.1 "+activeResponse.getResults().getTests().get(i).getTimeTaken());
						addResultItem(i);
					}
				}
				// Sorting then reversing gives descending order by ResultItem's natural ordering.
				Collections.sort(items);
				Collections.reverse(items);
				resultAdapter = new TestResultAdapter(activity, items);

				if(resultAdapter!=null){
					resultAdapter.refresh();
				}
				listView.setAdapter(resultAdapter);
				return;

			}else if(cachedResponse != null
					) {
				// Without server data every cached test is listed, with no duplicate check.
				activeResponse = cachedResponse;
				for (int i = 0; i < activeResponse.getResults().getTests().size(); i++) {
					resultItem = new ResultItem();
					addResultItem(i);
				}
			}

			Collections.sort(items);
			Collections.reverse(items);

			resultAdapter = new TestResultAdapter(activity,items);
			listView.setAdapter(resultAdapter);}
	}

	public void showServerMessage() {
		// Other codes leave the view unchanged; the code must have been set before this call.
		if(serverMessageCode.equals("0") || serverMessageCode.equals("-1")) {
			serverResponse = null;

			populateResults() ;
			if (isLargeScreen) {
				messageView.setBackgroundResource(R.color.cme_no_message_background);
			}
			if (serverMessageCode.equals("0")) {
				messageView.setText("Sorry ! Unable to show results currently.");
			} else if (serverMessageCode.equals("-1")) {
				messageView.setText("There are no test results to show. \n You have not submitted any self assesment yet.");
			}
			// The list is hidden and the message shown only when no rows were built.
			if(items.size()== 0) {
				listView.setVisibility(View.GONE);
				messageView.setVisibility(View.VISIBLE);
			}

		}
	}

	@SuppressLint("ResourceAsColor") @Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		System.out.println("CMEFragment.onCreateView()");
		View view = inflater.inflate(R.layout.activity_test_results, container, false);
		listView = (ListView)view.findViewById(R.id.lv_test_results);
		messageView = (TextView)view.findViewById(R.id.tv_serverMessage);
		listHolder = (RelativeLayout)view.findViewById(R.id.rl_listholer);
		applyScreenConfiguration(getResources().getConfiguration());
		// populateResults uses listView, so it can only run once the view is inflated; responses
		// set earlier are bound here.
		populateResults() ;
		if(isLargeScreen) {
			headerView = (TextView)view.findViewById(R.id.tv_header);
			headerView.setText("CME Test");
			listHolder.setBackgroundResource(R.color.cme_fragment_color);
		}

		return view;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

		System.out.println("CMEFragment.onAttach()");


	}

	public void setServerResponse(Response serverResponse) {

		this.serverResponse = serverResponse;
	}

	public void setServerMessageCode(String serverMessageCode) {

		this.serverMessageCode = serverMessageCode;
	}


	/**
	 * Copies the test at index count of activeResponse into resultItem and appends it; the test
	 * name fills both name and subtitle.
	 */
	public void addResultItem(int count){
		resultItem.setName(activeResponse.getResults().getTests().get(count).getName());
		resultItem.setSubtitle(activeResponse.getResults().getTests().get(count).getName());
		if (labels.size() > 0) {
			resultItem.setHeaderVisible(false);
		} else if (labels.isEmpty()) {
			resultItem.setHeaderVisible(true);
			labels.add("CME Test");
		}

		resultItem.setDescription(activeResponse.getResults().getTests().get(count).getDescription());
		resultItem.setScore(activeResponse.getResults().getTests().get(count).getScore());
		resultItem.setAttempts(activeResponse.getResults().getTests().get(count).getAttempts());
		resultItem.setTitle(activeResponse.getResults().getTests().get(count).getTitle());

		resultItem.setDate(activeResponse.getResults().getTests().get(count).getDate());
		items.add(resultItem);
	}


	public void applyScreenConfiguration(Configuration configuration){
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			updatePortraitScreenFlag(configuration);
		}else{
			updateLandscapeScreenFlag(configuration);
		}
	}

	public void setCachedResponse(Response response) {
		this.cachedResponse = response;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("CMEFragment.onCreate()");
	}


}
