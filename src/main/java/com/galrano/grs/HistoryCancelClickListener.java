package com.galrano.grs;

import android.view.View;

import com.dorronex.quiz.fragments.HistoryFragment;

/**
 * The close icon leaves the history and stops its loading, as Up does.
 */
class HistoryCancelClickListener implements View.OnClickListener {
	final HistoryActivity historyActivity;

	HistoryCancelClickListener(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		if (historyActivity.loadTask != null) {
			historyActivity.loadTask.cancel(true);
		}
		if (HistoryFragment.currentTask != null) {
			HistoryFragment.currentTask.cancel(true);
			HistoryFragment.taskRunning = false;
		}
		historyActivity.finish();
	}
}
