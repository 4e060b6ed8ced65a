/*
 * Runs 500 ms after SurveyLoadTask swaps the layout. It sets the phase to SUR, titles the action
 * bar Survey, and hides the icons.
 */
package com.dorronex.quiz;

class SurveyReadyRunnable implements Runnable {

	final SurveyLoadTask surveyTask;

	SurveyReadyRunnable(SurveyLoadTask surveyLoadTask) {
		this.surveyTask = surveyLoadTask;
	}

	@Override
	public void run() {
		surveyTask.activity.testPhase = "SUR";
		surveyTask.activity.actionBarTextView.setText("Survey");
		surveyTask.activity.hideIcons();
	}

}
