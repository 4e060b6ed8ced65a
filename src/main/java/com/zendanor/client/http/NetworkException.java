/*
 * Checked exception that wraps the cause of a failed request task.
 */
package com.zendanor.client.http;

public class NetworkException extends Exception {
	public NetworkException(Throwable t) {
		super(t);
	}

}
