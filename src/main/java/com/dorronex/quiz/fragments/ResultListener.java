package com.dorronex.quiz.fragments;

import com.dorronex.quiz.model.Response;

// allows host activities to implement this interface to get call back from this fragment.
public  interface ResultListener {
	// when fragment fetches data from server asynchronously, they wil show the data accordingly
		public void showResults(Response response, String type);
		public void showResultsWithFlag(Response response, String type, Boolean certificateFlag);
		public void showMessage(String serverMessageCode, String type);
		public void onTypeSelected( String string );
}
