/*
 * Keys keep insertion order through the LinkedHashMap, and package-private accumulate is how
 * JsonParser fills the tree. The get methods throw JsonException on a missing key or wrong type,
 * while the opt methods return null, "" or 0 instead.
 */
package com.zendanor.client.android.bookstore.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Name/value pairs in document order. Values are strings, JsonObjects or JsonArrays; getInt and
 * optInt read numbers from their text.
 */
public class JsonObject {

	private Map map = new LinkedHashMap();

	/**
	 * Adds a value under key. A second value under the same key turns the entry into a JsonArray,
	 * and later ones are appended to it.
	 */
	void accumulate(String key, Object value) {
		Object current = map.get(key);
		// If the stored value is already a JsonArray, later values are appended into it rather
		// than nested beside it, so "a", "b", "c" under one key end as one three-item array.
		if (current == null) {
			map.put(key, value);
		} else if (current instanceof JsonArray) {
			((JsonArray) current).put(value);
		} else {
			map.put(key, new JsonArray().put(current).put(value));
		}
	}

	Object opt(String key) {
		return map.get(key);
	}

	int length() {
		return map.size();
	}

	public boolean has(String key) {
		return map.containsKey(key);
	}

	public Object get(String key) {
		Object value = map.get(key);
		if (value == null)
			throw new JsonException("JsonObject[" + key + "] not found.");
		return value;
	}

	public JsonObject getJsonObject(String key) {
		Object value = get(key);
		if (value instanceof JsonObject)
			return (JsonObject) value;
		throw new JsonException("JsonObject[" + key + "] is not a JsonObject.");
	}

	public String getString(String key) {
		return get(key).toString();
	}

	public int getInt(String key) {
		Object value = get(key);
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42. Text such as "4.5" raises
			// JsonException carrying the parse error.
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			throw new JsonException("JsonObject[" + key + "] is not an int.", e);
		}
	}

	public JsonObject optJsonObject(String key) {
		Object value = map.get(key);
		return value instanceof JsonObject ? (JsonObject) value : null;
	}

	public JsonArray optJsonArray(String key) {
		Object value = map.get(key);
		return value instanceof JsonArray ? (JsonArray) value : null;
	}

	public String optString(String key) {
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	public int optInt(String key) {
		try {
			// A missing key reads as "", which fails to parse, so absent, empty and non-numeric
			// values all return 0.
			return Integer.parseInt(optString(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		Iterator keys = map.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			// A length above 1 means a pair already follows the opening brace, so commas go only
			// between pairs.
			if (sb.length() > 1)
				sb.append(',');
			sb.append(com.zendanor.json.JsonObject.quote(key)).append(':').append(valueToString(map.get(key)));
		}
		return sb.append('}').toString();
	}

	static String valueToString(Object value) {
		// Only strings are quoted. JsonObject and JsonArray values serialize themselves
		// recursively.
		return value instanceof String ? com.zendanor.json.JsonObject.quote((String) value) : value.toString();
	}
}
