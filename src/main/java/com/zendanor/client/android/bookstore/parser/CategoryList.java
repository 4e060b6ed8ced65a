/*
 * Wraps the category list; getCategories creates it empty on first call, so callers add to it
 * directly.
 */
package com.zendanor.client.android.bookstore.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryList implements Serializable {
    private List categories;

    public List getCategories() {
        if (categories == null) {
            categories = new ArrayList();
        }
        return categories;
    }
}
