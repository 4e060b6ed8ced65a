/*
 * Opens the result screen for the submitted CME test, passing its id, and finishes the test
 * activity before starting the new one.
 */
package com.dorronex.quiz;

import android.content.Intent;

import com.galrano.grs.ShowResultActivity;

class OpenResultRunnable implements Runnable{

	final SubmitTestTask task;
	OpenResultRunnable(SubmitTestTask task){
		this.task=task;
	}
	
	@Override
	public void run() {

		Intent results = new Intent(task.activity, ShowResultActivity.class);
		results.putExtra("type", "cme");
		results.putExtra("CURRENT_TEST_ID", task.testId);
		task.activity.finish();
		task.activity.startActivity(results);
	
	}

}
