/*
 * Passes each JSON-POST progress state on to the request: it stores the state in status, then
 * calls the caller's listener while holding the request lock.
 */
package com.zendanor.client.http;

class JsonProgressListener implements ProgressListener {

	final JsonRequestTask task;

	JsonProgressListener(final JsonRequestTask stateChangedListener) {
		task = stateChangedListener;
	}

	@Override
	public void onProgress(int state, Object additionalData) {
		task.request.status = state;
		if (task.request.listener != null)
			synchronized (task.request.lock) {
				task.request.listener.onProgress(task.request.status,
						additionalData);

			}
	}
}
