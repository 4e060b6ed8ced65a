package com.zendanor.json;

import java.util.Collection;

/**
 * A JSON object. Nothing puts names into one, so it stays empty; JsonArray uses its static helpers
 * to wrap and write values.
 */
public class JsonObject
{
	/**
	 * Wrap an object, if necessary. Collections and arrays become JsonArrays; JSON values, strings,
	 * numbers and booleans stay as they are, and null stays null.
	 * 
	 * @param object
	 *            The object to wrap
	 * @return The wrapped value
	 */
	public static Object wrap(Object object)
	{
		try
		{
			if (object == null || object instanceof JsonObject || object instanceof JsonArray
					|| object instanceof JsonString || object instanceof String
					|| object instanceof Number || object instanceof Boolean)
			{
				return object;
			}
			if (object instanceof Collection)
			{
				return new JsonArray((Collection) object);
			}
			if (object.getClass().isArray())
			{
				return new JsonArray(object);
			}
			return object.toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Make a JSON text of an Object value: null gives "null", a JsonString its own text, numbers,
	 * booleans and JSON values their toString, anything else a quoted string.
	 * 
	 * @throws JsonException
	 *             If a JsonString fails to produce its text.
	 */
	public static String valueToString(Object value) throws JsonException
	{
		if (value == null)
		{
			return "null";
		}
		if (value instanceof JsonString)
		{
			String text;
			try
			{
				text = ((JsonString) value).toJsonString();
			}
			catch (Exception e)
			{
				throw new JsonException(e);
			}
			if (text == null)
			{
				throw new JsonException("Bad value from toJsonString: " + value);
			}
			return text;
		}
		if (value instanceof Number || value instanceof Boolean || value instanceof JsonObject
				|| value instanceof JsonArray)
		{
			return value.toString();
		}
		return quote(value.toString());
	}

	/**
	 * Produce a string in double quotes with backslash sequences in all the right places.
	 */
	public static String quote(String string)
	{
		StringBuffer sb = new StringBuffer(string.length() + 2);
		sb.append('"');
		for (int i = 0; i < string.length(); i++)
		{
			char c = string.charAt(i);
			if (c == '\\' || c == '"')
			{
				sb.append('\\');
			}
			if (c < ' ')
			{
				String hex = "000" + Integer.toHexString(c);
				sb.append("\\u").append(hex.substring(hex.length() - 4));
			}
			else
			{
				sb.append(c);
			}
		}
		sb.append('"');
		return sb.toString();
	}

	/**
	 * Make a JSON text of this JSONObject: "{}", as it holds no names.
	 */
	public String toString()
	{
		return "{}";
	}
}
