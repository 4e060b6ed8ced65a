package com.zendanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Sequence implements Serializable {
	protected List entries;

	/**
	 * Gets the value of the entries property.
	 * 
	 */
	public List getEntries() {
		// Created on first access, so getEntries never returns null and the returned list can be
		// added to directly.
		if (entries == null) {
			entries = new ArrayList();
		}
		return this.entries;
	}
}
