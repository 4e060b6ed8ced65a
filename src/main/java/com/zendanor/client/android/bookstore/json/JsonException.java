package com.zendanor.client.android.bookstore.json;

/**
 * Thrown when a reply cannot be parsed or a value is missing or of another type. Unchecked, so
 * callers may let it pass.
 */
public class JsonException extends RuntimeException {

	public JsonException(String message) {
		super(message);
	}

	public JsonException(String message, Throwable cause) {
		super(message, cause);
	}
}
