/*
 * Lists practice test results, merging server and cached responses with the server tests first:
 * when cached data exists, a cached test is added only if its time taken differs from every server
 * test. Each row also lists the topics it covered, resolved in addResultItem against a topic list
 * that onCreate parses from a per-user file on external storage. That file is found with the user
 * id read from shared preferences in onAttach. showServerMessage handles the codes "0" and "-1" by
 * dropping the cached data, rebuilding from server data alone and showing a message when no rows
 * remain.
 */
package com.dorronex.quiz.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrano.grs.R;
import com.dorronex.quiz.adapter.PracticeAdapter;
import com.dorronex.quiz.data.QuestionGroup;
import com.dorronex.quiz.model.ResultItem;
import com.dorronex.quiz.model.Response;
import com.dorronex.quiz.parser.TopicListParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

// this allow the fragment to be added in to activity. fragment is a 
// reusable object

public class PracticeFragment extends Fragment {

	Activity activity;
	ListView listView;
	RelativeLayout listHolder;

	PracticeAdapter resultAdapter;

	ArrayList items = new ArrayList();
	/**
	 * Only records whether the header row was assigned; never emptied here, so just the first row
	 * added since creation shows a header.
	 */
	ArrayList topicLabels = new ArrayList();

	ResultItem resultItem;
	Response activeResponse;
	Response serverResponse;
	Response cachedResponse;
	List responseHistory = new ArrayList();
	/**
	 * Stays null when the topic file is missing or fails to parse, and then every row shows "Not
	 * Available".
	 */
	QuestionGroup topics;
	private String userId;
	private String serverMessageCode;
	boolean isLargeScreen = false;
	/**
	 * Any size bucket other than NORMAL sets isLargeScreen; the portrait and landscape variants
	 * apply the same test.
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
	TextView messageView;
	TextView headerView;

	private Boolean isFromCache = false;

	/**
	 * Does nothing when both responses are null. For example server times 20 and 40 with cached
	 * times 40 and 50 give rows 20 and 40 from the server and 50 from the cache.
	 */
	public void populateResults() {

		if(cachedResponse != null || serverResponse != null) {

			items.clear();
			if (cachedResponse != null) {
				ArrayList timeTaken=new ArrayList();
				if(serverResponse != null){
					activeResponse = serverResponse;
					for (int i = 0; i < activeResponse.getResults().getTests().size(); i++) {
						System.out.println("GetResultParser.parse()  2.1 "+activeResponse.getResults().getTests().get(i).getTimeTaken());
						resultItem = new ResultItem();
						timeTaken.add(activeResponse.getResults().getTests().get(i).getTimeTaken());
						addResultItem(i);
					}
				}
				activeResponse = cachedResponse;
				for (int i = 0; i < activeResponse.getResults().getTests().size(); i++) {
					if(!timeTaken.contains(activeResponse.getResults().getTests().get(i).getTimeTaken())){
						resultItem = new ResultItem();

						responseHistory.add(activeResponse);
						addResultItem(i);
					}
				}
				// Descending order by ResultItem's natural ordering.
				Collections.sort(items);
				Collections.reverse(items);
				resultAdapter = new PracticeAdapter(activity, items);
				if(resultAdapter!=null){
					resultAdapter.setItems(items);
				}
				listView.setAdapter(resultAdapter);
				return;
			}else if(serverResponse != null
					) {
				// Without cached data every server test is listed, with no duplicate check.
				activeResponse = serverResponse;
				for (int i = 0; i < activeResponse.getResults().getTests().size(); i++) {
					resultItem = new ResultItem();
					addResultItem(i);
				}
			}


			// This hands the unsorted list to the previous adapter before a new adapter replaces
			// it on the list view.
			if(resultAdapter!=null){
				resultAdapter.setItems(items);
			}
			Collections.sort(items);
			Collections.reverse(items);

			resultAdapter = new PracticeAdapter(activity,items);
			listView.setAdapter(resultAdapter);
		}
	}

	public void showServerMessage() {
		// Other codes leave the view unchanged; clearing the cached data leaves only the server
		// tests, if any were set.
		if(serverMessageCode.equals("0") || serverMessageCode.equals("-1")) {
			cachedResponse = null;
			populateResults() ;
			if (isLargeScreen) {
				messageView.setBackgroundResource(R.color.practice_no_message_background);
			}
			if (serverMessageCode.equals("0")) {
				messageView.setText("Sorry ! Unable to show results currently.");
			} else if (serverMessageCode.equals("-1")) {
				messageView.setText("There are no test results to show. \nYou have not submitted any self assesment yet.");
			}
			// The list is hidden and the message shown only when no rows were built.
			if(items.size()== 0) {
				listView.setVisibility(View.GONE);
				messageView.setVisibility(View.VISIBLE);
			}

		}
	}

	public void refreshList() {
		populateResults();

	}

	@SuppressLint("ResourceAsColor") @Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_test_results, container, false);
		listView = (ListView)view.findViewById(R.id.lv_test_results);
		messageView = (TextView)view.findViewById(R.id.tv_serverMessage);
		listHolder = (RelativeLayout)view.findViewById(R.id.rl_listholer);
		// populateResults needs listView, so it runs after the views are found; the screen flag is
		// computed afterwards because only the header check reads it.
		populateResults() ;
		applyScreenConfiguration(getResources().getConfiguration());
		if(isLargeScreen) {
			headerView = (TextView)view.findViewById(R.id.tv_header);
			headerView.setText("Practice Test");

		}
		return view;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// onCreate builds the topic file path from this user id, which works because onAttach runs
		// before onCreate.
		SharedPreferences sharedPreferences = activity.getSharedPreferences("AGS",Context.MODE_PRIVATE);
		sharedPreferences.edit();
		userId = sharedPreferences.getString("userId", null);

	}


	public void setServerResponse(Response serverResponse) {

		this.serverResponse = serverResponse;
	}

	public void setCachedResponseWithFlag(Response cachedResponse,
			Boolean isCached) {
		this.cachedResponse = cachedResponse;
		this.isFromCache = isCached;
	}

	public void setServerMessageCode(String serverMessageCode) {
		this.serverMessageCode = serverMessageCode;
	}


	/**
	 * Fills resultItem, which the caller must set to a fresh ResultItem, from the test at index
	 * count of activeResponse and appends it. If the test's topic names or the parsed topic list
	 * is missing the row gets "Not Available"; if their counts match it gets "All". Otherwise each
	 * name is matched to a topic label and that topic's value is added, with unmatched names
	 * dropped, so names A and C against a five-topic list give the values of A and C.
	 */
	public void addResultItem(int count){
		resultItem.setName(activeResponse.getResults().getTests().get(count).getName());
		ArrayList topicValue = new ArrayList();
		ArrayList topicNames = activeResponse.getResults().getTests().get(count).getQuestions();

		if(!(topicNames==null) && !(topics==null)){

			System.out.println("PracticeFragment.setListData()"+topicNames.size());


			// Only the counts are compared, so any name list as long as the topic list shows
			// "All".
			if(topics.getQuestionList().getItems().size() == topicNames.size()) {
				topicValue.add("All");	
			}else {
				for(int i=0;i< topicNames.size();i++){
					String name =(String) topicNames.get(i);


					for(int j=0; j< topics.getQuestionList().getItems().size(); j++ )
					{
						if(name.equals(topics.getQuestionList().getItems().get(j).getLabel())){


							System.out.println("PracticeFragment.setListData() topic_response.getTopicInfo().getTopic().get(j).getContent()==>"+topics.getQuestionList().getItems().get(j).getValue());

							topicValue.add(topics.getQuestionList().getItems().get(j).getValue());

							// The first topic with a matching label wins.
							break;



						}

					}



				}

			}}
		else {
			topicValue.add("Not Available");

		}
		System.out.println("PracticeFragment.setListData() topicValue.size()==>"+topicValue.size());
		resultItem.setItems(topicValue);

		resultItem.setSubtitle(activeResponse.getResults().getTests().get(count).getName());
		if (topicLabels.size() > 0) {
			resultItem.setHeaderVisible(false);
		} else if (topicLabels.isEmpty()) {
			resultItem.setHeaderVisible(true);
			topicLabels.add("Practice Test");
		}
		resultItem.setDescription(activeResponse.getResults().getTests().get(count).getDescription());
		resultItem.setScore(activeResponse.getResults().getTests().get(count).getScore());
		resultItem.setAttempts(activeResponse.getResults().getTests().get(count).getAttempts());
		resultItem.setTitle(activeResponse.getResults().getTests().get(count).getTitle());
		resultItem.setTimeTaken(activeResponse.getResults().getTests().get(count).getTimeTaken());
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



	// Loads the topic list stored for this user, if present
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TopicListParser topicListParser = new TopicListParser(userId);


		File storageDir = Environment
				.getExternalStorageDirectory();


		// The file is login/<userId>/TopicResponse under the external storage root; parse errors
		// are printed and leave topics null.
		String userPath = storageDir.getAbsolutePath()+"/login/"+userId+"/";
		File loginFile = new File(userPath.concat("TopicResponse"));
		if (loginFile.exists()) {

			try {
				topics = topicListParser.parseTopicList();
			} catch (XmlPullParserException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}


}
