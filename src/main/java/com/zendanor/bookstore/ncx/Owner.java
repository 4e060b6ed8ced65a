/*
 * Holds the Name of a node's owner, read by Node.toString.
 */
package com.zendanor.bookstore.ncx;

public class Owner {
	private Name name;

	public Name getName() {
		return name;
	}

	public void setName(Name name) {
		this.name = name;
	}
}
