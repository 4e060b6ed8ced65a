package com.zendanor.json;

/**
 * The JsonException is thrown by the JSON classes when things are amiss.
 */
public class JsonException extends Exception
{
	private Throwable cause;

	/**
	 * Constructs a JSONException with an explanatory message.
	 * 
	 * @param message
	 *            Detail about the reason for the exception.
	 */
	public JsonException(String message)
	{
		super(message);
	}

	/**
	 * Copies the message from t and keeps t as the cause, so t must not be null.
	 */
	public JsonException(Throwable t)
	{
		super(t.getMessage());
		this.cause = t;
	}

	/**
	 * Returns null for exceptions built from a message alone.
	 */
	public Throwable getCause()
	{
		return this.cause;
	}
}
