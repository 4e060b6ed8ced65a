/*
 * Receives numbered request states, each with optional extra data that may be null.
 */
package com.zendanor.client.http;

public interface ProgressListener {
	void onProgress(int state,Object additionalData );
}
