/*
 * Holds a parsed bookshelf response: the server timestamp text and a list of items, which getItems
 * creates empty on first call, so it never returns null.
 */
package com.zendanor.client.android.bookstore.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookshelfResponse implements Serializable {
    private List items;
    private String timeStamp;


    public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public List getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }
}
