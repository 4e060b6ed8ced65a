package com.zendanor.json;

/**
 * The <code>JsonString</code> interface allows a class to provide its own
 * JSON text in place of the default serialization.
 */
public interface JsonString
{
	/**
	 * The <code>toJsonString</code> method allows a class to produce it's own
	 * JSON serialization.
	 * 
	 * @return A strictly syntactically correct JSON text.
	 */
	public String toJsonString();
}
