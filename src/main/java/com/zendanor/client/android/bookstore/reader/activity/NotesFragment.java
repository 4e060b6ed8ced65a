/*
 * Shows the notes of one book in a list. onCreateView reads the "bookid" argument, builds a
 * NoteAdapter and a footer holder, and keeps both in static fields. Because of that, clearSearch,
 * filterNotes and getNoteHolder act on the view created most recently. Taps on notes go to
 * NotesItemClickListener, which reads the static selectionListener set through
 * setSelectionListener.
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
import com.zendanor.client.android.bookstore.reader.adapter.NoteAdapter;

/**
 * Fragment class that populates the list of user notes in current epub.
 */
public class NotesFragment extends Fragment {

    /**
     * Read by NotesItemClickListener when a note is tapped; null until setSelectionListener is
     * called.
     */
    static NoteActionListener selectionListener;
    static HighlightFooterHolder noteHolder;
    private static NoteAdapter adapter;

    public static HighlightFooterHolder getNoteHolder() {
	return noteHolder;
    }

    public static void clearSearch() {
	// Called when the search view collapses on the notes tab. The adapter must already have been
	// created by onCreateView.
	adapter.reloadNotes();
    }

    public static void setSelectionListener(NoteActionListener selectionListener) {
	NotesFragment.selectionListener = selectionListener;
    }

    public static void filterNotes(String searchTerm) {

	// A null term, or an adapter that does not exist yet, makes this a no-op.
	if (searchTerm != null && adapter != null) {
	    adapter.addHighlight(searchTerm);
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View rootView = null;
	rootView = inflater.inflate(LayoutIds.tab_notelist, container, false);
	noteHolder = new HighlightFooterHolder(rootView);
	ListView list = (ListView) rootView.findViewById(ViewIds.notes_list);
	// The fragment must be created with an arguments bundle; getArguments() returns null
	// otherwise, and this line would throw.
	String bookId = getArguments().getString("bookid");
	adapter = new NoteAdapter(getActivity(), bookId);
	list.setAdapter(adapter);
	list.setClickable(true);
	adapter.registerAndLoad();
	list.setOnItemClickListener(new NotesItemClickListener(this));

	return rootView;
    }

}
