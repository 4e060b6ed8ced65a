package com.dorronex.quiz;

/**
 * Reloads the practice page when the loader is still showing two seconds after the page
 * finished, since the first load sometimes stays white.
 */
class ReloadRunnable implements Runnable {
	final PracticeWebViewClient webClient;

	ReloadRunnable(PracticeWebViewClient webClient) {
		this.webClient = webClient;
	}

	@Override
	public void run() {
		PracticeHome practiceHome = webClient.task.practiceHome;
		if (practiceHome.practiceDialog != null && practiceHome.practiceDialog.isShowing()) {
			practiceHome.webView.reload();
		}
	}
}
