package com.zendanor.client.android.bookstore.listener;

/**
 * Told of each step of a catalogue sync: the total record count when known, how many records are
 * in so far, and a line of text for the step.
 */
public interface SyncProgressListener {

	public void onProgress(int total, int progress, String message);

}
