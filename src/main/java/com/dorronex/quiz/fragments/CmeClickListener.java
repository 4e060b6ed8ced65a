/*
 * Starts a "cme" results task on click unless one is already running, telling the host the
 * selected type first.
 */
package com.dorronex.quiz.fragments;

import android.view.View;

/* Listener for CME quiz selection*/
class CmeClickListener implements View.OnClickListener {
	final HistoryFragment fragment;
	CmeClickListener(HistoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		if(!fragment.taskRunning){
			fragment.resultListener.onTypeSelected("cme");
			fragment.currentTask =  (TestResultsTask) new TestResultsTask(fragment,"cme").execute();
		}
	}

}
