package com.zendanor.client.android.bsa.database.model;

import java.io.Serializable;

/**
 * One bookstore category as the server sends it. The level is not sent, so it stays 0.
 */
public class Category implements Serializable {

	private String id;

	private String name;

	private int level;

	private String parentId;

	public Category(String id, String name, String parentId) {
		this.id = id;
		this.name = name;
		this.parentId = parentId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public String getParentId() {
		return parentId;
	}
}
