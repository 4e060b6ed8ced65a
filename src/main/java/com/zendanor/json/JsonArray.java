package com.zendanor.json;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An ordered list of JSON values. The constructors wrap each element with JsonObject.wrap, but put
 * stores values as given.
 */
public class JsonArray
{
	private ArrayList values;

	/**
	 * Construct an empty JSONArray.
	 */
	public JsonArray()
	{
		this.values = new ArrayList();
	}

	/**
	 * Construct a JSONArray from an array. Objects within the array will be
	 * wrapped in appropriat JSON tokens.
	 * 
	 * @param array
	 *            Any array. Primitive values will be wrapped like their object
	 *            cousins.
	 * 
	 * @throws JsonException
	 *             Thrown if the array argument is not an array.
	 */
	public JsonArray(Object array) throws JsonException
	{
		this();
		// A null argument throws NullPointerException here rather than JsonException.
		if (!array.getClass().isArray())
		{
			throw new JsonException("JSONArray initial value should be a string or collection or array.");
		}
		// Array.get boxes primitive elements, so an int[] works as well as an Object[].
		int length = Array.getLength(array);
		for (int i = 0; i < length; i += 1)
		{
			this.put(JsonObject.wrap(Array.get(array, i)));
		}
	}

	/**
	 * Construct a JSONArray from a Collection, wrapping each element.
	 * 
	 * @param collection
	 *            A Collection.
	 */
	public JsonArray(Collection collection)
	{
		this.values = new ArrayList();
		// A null collection yields an empty array instead of an error.
		if (collection != null)
		{
			Iterator iter = collection.iterator();
			while (iter.hasNext())
			{
				this.values.add(JsonObject.wrap(iter.next()));
			}
		}

	}

	/**
	 * Get the number of elemets in the JSONArray, included nulls.
	 * 
	 * @return The length (or size).
	 */
	public int length()
	{
		return this.values.size();
	}

	/**
	 * Append an object value. This increases the array's length by one.
	 * 
	 * @param value
	 *            The value to append.
	 * 
	 * @return this.
	 */
	public JsonArray put(Object value)
	{
		this.values.add(value);
		return this;
	}


	/**
	 * Make an JSON external form of this JSONArray. For compactness, no
	 * unnecessary whitespace is added. If it is not possible to produce a
	 * syntacticall correct JSON text then null will be returned instead.
	 * <p>
	 * Warning: This method assumes that the data structure is acyclical.
	 * 
	 * @return a printable, displayable, transmittable representation of the
	 *         array.
	 */
	public String toString()
	{
		String jsonString = null;
		try
		{
			// Any exception from join is swallowed, so an element that cannot be converted makes
			// this return null.
			jsonString = '[' + this.join(",") + ']';
		}
		catch (Exception e)
		{
		}

		return jsonString;
	}

	/**
	 * Make a string from the contents of this JSONArray. The
	 * <code>separator</code> string is inserted between each element. Warning:
	 * This method assumes that the data structure is acyclical.
	 * 
	 * @param separator
	 *            A string that will be inserted between the elements.
	 * 
	 * @return a string.
	 * 
	 * @throws JsonException
	 *             If an element cannot be converted to text.
	 */
	public String join(String separator) throws JsonException
	{
		int len = this.length();
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < len; i += 1)
		{
			// The separator goes only between elements. An empty array joins to "", which gives
			// "[]".
			if (i > 0)
			{
				sb.append(separator);
			}
			sb.append(JsonObject.valueToString(this.values.get(i)));
		}
		return sb.toString();
	}
}
