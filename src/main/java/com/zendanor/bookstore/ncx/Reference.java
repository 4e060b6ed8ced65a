/*
 * Holds a URL string; Chapter compares and hashes by its Reference.
 */
package com.zendanor.bookstore.ncx;

public class Reference {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
