package com.galrano.grs;

/**
 * TopicFetchTask posts this to the UI thread when there is no network or the topic reply cannot be
 * parsed. It shows the network alert, clears both login fields, restores their hints and reselects
 * the member option. Closing the loading dialog is left to TopicFetchTask.
 */
class TopicNetworkAlertRunnable implements Runnable {
	final TopicFetchTask topicFetchTask;

	TopicNetworkAlertRunnable(final TopicFetchTask topicFetchTask) {
		this.topicFetchTask = topicFetchTask;
	}

	@Override
	public void run() {
		topicFetchTask.loginActivity.showAlert(topicFetchTask.loginActivity.getResources().getString(
				R.string.network_not_available), topicFetchTask.loginActivity
				.getResources().getString(R.string.network));
		topicFetchTask.loginActivity.usernameField.setText("");
		topicFetchTask.loginActivity.passwordField.setText("");
		topicFetchTask.loginActivity.usernameField.setHint("LearningHub Username");
		topicFetchTask.loginActivity.passwordField.setHint("Password");
		topicFetchTask.loginActivity.memberRadio.setChecked(true);
		topicFetchTask.loginActivity.nonMemberRadio.setChecked(false);
	}

}
