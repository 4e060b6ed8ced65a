/*
 * Shows the task's parsed server message in an alert with a fixed title, on the UI thread.
 */
package com.dorronex.quiz.fragments;

class MessageRunnable implements Runnable {
	final MessageThread thread;
	MessageRunnable(MessageThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.task.fragment.showAlert(thread.task.messageText, "GRS9 Message");
	}
}
