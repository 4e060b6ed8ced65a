package com.dorronex.quiz.fragments;

class NetworkErrorThread extends Thread {
	final TestResultsTask task;

	NetworkErrorThread(TestResultsTask task) {
		super();
		this.task = task;
	}

	/* for running on UI thread */
	@Override
	public void run() {
		task.fragment.getActivity().runOnUiThread(new NetworkErrorRunnable(this));

	}

}
