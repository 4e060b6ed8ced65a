/*
 * Shows a book's highlights in a list and exposes them through static members, so other classes
 * can refresh or filter the list, read the footer holder or set the listener that receives a
 * tapped row. Each onCreateView replaces the static adapter and holder, so the statics refer to
 * the most recently created view.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.adapter.HighlightAdapter;

public class HighlightsFragment extends Fragment {
    static HighlightFooterHolder contentHolder;
    private static HighlightAdapter adapter;
    static NoteActionListener selectionListener;


    public static HighlightFooterHolder getContentHolder() {
        return contentHolder;
    }

    /**
     * No null check here: before onCreateView has created an adapter, this throws
     * NullPointerException.
     */
    public static void refreshHighlights() {
        adapter.refreshHighlights();
    }

    // method to set a listener
    public static void setSelectionListener(NoteActionListener listener) {
        selectionListener = listener;
    }

    /**
     * A null colour, or no adapter yet, makes this a no-op.
     */
    public static void filterHighlights(String color) {
		if (color == null)
			return;
		if (adapter != null)
			adapter.filterByColor(color);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(LayoutIds.tab_hilitelist, container, false);
        contentHolder = new HighlightFooterHolder(root);
        ListView hlist = (ListView) root.findViewById(ViewIds.hlist);
        // The fragment needs a "bookid" string argument, and the adapter is built for that book.
        String bookId = getArguments().getString("bookid");
        adapter = new HighlightAdapter(getActivity(), bookId);
        adapter.register();
        hlist.setAdapter(adapter);
        hlist.setClickable(true);
        hlist.setOnItemClickListener(new HighlightFragmentClickListener(this));
        return root;
    }

}
