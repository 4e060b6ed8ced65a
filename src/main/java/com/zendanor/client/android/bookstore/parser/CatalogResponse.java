/*
 * Holds a parsed catalogue response: the timestamp text, the total count reported by the server,
 * and the list of catalogue entries.
 */
package com.zendanor.client.android.bookstore.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatalogResponse implements Serializable {

    private int totalCount;

    private List catalogue;
    private String timeStamp;

    public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Creates the list on first call, so callers add to it directly and never get null.
	 */
	public List getCatalogue() {
        if (catalogue == null) {
            catalogue = new ArrayList();
        }
        return catalogue;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
