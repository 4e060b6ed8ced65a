/*
 * Starts a "practice" results task on click unless one is running, after telling the host the
 * type; the task is stored so onDetach can cancel it.
 */
package com.dorronex.quiz.fragments;

import android.view.View;

/* Listener for Practice quiz selection*/
class PracticeClickListener implements View.OnClickListener {
	final HistoryFragment fragment;
	PracticeClickListener(HistoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		if(!fragment.taskRunning){
		fragment.resultListener.onTypeSelected("practice");
		fragment.currentTask = (TestResultsTask) new TestResultsTask(fragment,"practice").execute();
		}
	}

}
