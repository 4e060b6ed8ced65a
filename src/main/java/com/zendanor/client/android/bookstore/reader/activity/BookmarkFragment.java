/*
 * Shows a book's bookmark list above the highlight footer. onCreateView inflates the layout and
 * stores a new footer holder in a static field. It then attaches a BookmarkAdapter for the
 * "bookid" argument and routes row taps to BookmarkFragmentClickListener, which reports through
 * the static selectionListener. Both static fields are shared by every instance of the fragment.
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
import com.zendanor.client.android.bookstore.reader.adapter.BookmarkAdapter;

public class BookmarkFragment extends Fragment {

	/**
	 * Read by BookmarkFragmentClickListener, and null until setSelectionListener is called.
	 */
	static NoteActionListener selectionListener;

	/**
	 * Replaced on every onCreateView and null before the first view is created.
	 */
	static HighlightFooterHolder footerHolder;

	public static HighlightFooterHolder getFooterHolder() {
		return footerHolder;
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public BookmarkFragment() {

	}

	public static void setSelectionListener(
			NoteActionListener selectionListener) {
		BookmarkFragment.selectionListener = selectionListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parentView,
			Bundle savedInstanceState) {
		View bookmarkView = inflater.inflate(LayoutIds.tab_book_marklist,
				parentView, false);
		footerHolder = new HighlightFooterHolder(bookmarkView);
		ListView listView = (ListView) bookmarkView
				.findViewById(ViewIds.btitle);
		// The fragment must be given an arguments bundle, because getArguments() returns null when
		// none was set.
		String bookId = getArguments().getString("bookid");
		BookmarkAdapter listAdapter = new BookmarkAdapter(getActivity(), bookId);
		listView.setAdapter(listAdapter);
		listAdapter.register();
		listView.setClickable(true);
		listAdapter.register();
		listView.setOnItemClickListener(new BookmarkFragmentClickListener(this));
		return bookmarkView;
	}

	@Override
	public void onResume() {
		// Passing true takes the hiding branch, so the colour, underline and all-colour buttons
		// are gone whenever the fragment resumes. This needs onCreateView to have set footerHolder
		// first.
		footerHolder.setHighlightVisible(true);
		super.onResume();
	}
}
