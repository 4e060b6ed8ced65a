/*
 * Wraps a public, mutable raw list of entries and prints it through the list's own toString.
 */
package com.zendanor.bookstore.ncx;

import java.util.ArrayList;
import java.util.List;

public class NodeList {

    public List items;

    public NodeList() {
        items = new ArrayList();
    }

    @Override
    public String toString() {
        return items.toString();
    }

}
