package com.dorronex.quiz.fragments;

class MessageThread extends Thread {
	final TestResultsTask task;
	
	MessageThread(TestResultsTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.getActivity().runOnUiThread(new MessageRunnable(this));
	}

}
