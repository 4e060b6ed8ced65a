/*
 * Wraps a single string value used as an owner's name.
 */
package com.zendanor.bookstore.ncx;

public class Name {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
