/*
 * Holds a path string that can be set but not read.
 */
package com.zendanor.bookstore.ncx;

public class Source {
	private String path;

	public void setPath(String path) {
		this.path = path;
	}
}
