/*
 * Fragment that shows the book's table of contents and handles taps with a
 * ChapterItemClickListener built with this fragment. The layout is inflated in onCreateView, but
 * the adapter is rebuilt in each onResume from the book manager's static TOC entries, so the list
 * shows entries loaded after the fragment was created.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.adapter.TocAdapter;

public class TocFragment  extends Fragment {
	private View contentView;
	
	/**
	 * Static, so it can be set before any fragment exists and is shared by every instance.
	 */
	static NoteActionListener tocCallback; 
	TocAdapter tocAdapter;
	private int chapterIndex;
	BookstoreRepository catalog;
	private EpubBookManager reader;
	public static void setTocCallback(NoteActionListener nActionListener)
	{
		tocCallback = nActionListener;
	}
	
	
	/**
	 * Returns one tab per depth level, so depth 2 gives two tabs; a depth of zero or less gives an
	 * empty string.
	 */
	String createIndent(int depth) {
		String indent = "";
		for (int i=0; i < depth; i++) {
			indent += "\t";
		}
		return indent;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		contentView = inflater.inflate(LayoutIds.toc, parent, false);
		catalog = BookStoreSyncManager.getInstance(getActivity());
		
		System.err.println("Inside TOCFragment chapterIndex = " + chapterIndex);
		return contentView;
	}

	@Override
	public void onResume() {	
		// contentView is set in onCreateView, which must have run before this lookup.
		ListView toc = (ListView) contentView.findViewById(ViewIds.toc_list);
		tocAdapter = new TocAdapter(getActivity(), EpubBookManager.tocEntries);
		
		toc.setAdapter(tocAdapter);
		reader = EpubBookManager.getInstance();
		 reader.getCurrentTocEntry();
		toc.setOnItemClickListener(new ChapterItemClickListener(this));
		super.onResume();
	}
}
