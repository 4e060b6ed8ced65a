/*
 * Holds a book's item list and attribute map as callers set them, plus two public maps, itemsById
 * and references, that keep entries in insertion order.
 */
package com.zendanor.bookstore.ncx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Library {
	private ArrayList items;

	private HashMap attributes;
	public LinkedHashMap itemsById = new LinkedHashMap();

	public LinkedHashMap references = new LinkedHashMap();


	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setAttributes(HashMap attributes) {
		this.attributes = attributes;
	}

	public HashMap getAttributes() {
		return attributes;
	}
}
