/*
 * Worker body for a form POST: it sends the request's host and form body through postFormData,
 * keeps the response or the exception, and sets status to 8 on success or 6 on failure.
 */
package com.zendanor.client.http;

import com.zendanor.util.logging.AppLog;

class FormRequestTask implements Runnable {
	final HttpRequest request;

	FormRequestTask(final HttpRequest req) {
		request = req;

	}

	@Override
	public void run() {
		try {
			if (AppLog.isDebugEnabled()) {
			AppLog.debug(HttpRequest.class, "Host :" + request.host);
			AppLog.debug(HttpRequest.class, "data :" + request.formBody);
			}
			
			request.responseStream = request.postFormData(request.host,
					request.formBody, new FormProgressListener(this));
			request.status = 8; // task completed
		} catch (final Exception e) {
			e.printStackTrace();
			request.error = e;
			request.status = 6; // task failed

		}
		// This runs after either path, so anything waiting on the lock is woken even when the POST
		// failed.
		synchronized (request.lock) {
			request.lock.notify();
		}
	}
}
