package com.zendanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemList implements Serializable {
	protected List items;
	
	public ItemList() {
	}

	/**
	 * Gets the value of the items property.
	 * 
	 */
	public List getItems() {
		// Created on first access, so getItems never returns null and the returned list can be
		// added to directly.
		if (items == null) {
			items = new ArrayList();
		}
		return this.items;
	}
}
