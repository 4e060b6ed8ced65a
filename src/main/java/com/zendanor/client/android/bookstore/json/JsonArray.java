/*
 * Items keep insertion order. put is package-private, so only this package fills an array, and it
 * returns the array so calls can chain. Each typed getter goes through get, so an index outside
 * 0..length()-1 raises JsonException.
 */
package com.zendanor.client.android.bookstore.json;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of values: strings, JsonObjects or JsonArrays.
 */
public class JsonArray {

	private List values = new ArrayList();

	JsonArray put(Object value) {
		values.add(value);
		return this;
	}

	public int length() {
		return values.size();
	}

	public Object get(int index) {
		if (index < 0 || index >= values.size())
			throw new JsonException("JsonArray[" + index + "] not found.");
		return values.get(index);
	}

	public JsonObject getJsonObject(int index) {
		Object value = get(index);
		if (value instanceof JsonObject)
			return (JsonObject) value;
		throw new JsonException("JsonArray[" + index + "] is not a JsonObject.");
	}

	public String getString(int index) {
		// Any value yields text here, so a nested object or array returns its serialized form
		// instead of failing.
		return get(index).toString();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < values.size(); i++) {
			if (i > 0)
				sb.append(',');
			// The helper JsonObject shares quotes strings, and nested objects and arrays print
			// themselves.
			sb.append(JsonObject.valueToString(values.get(i)));
		}
		return sb.append(']').toString();
	}
}
