/*
 * Shows the activity's chapters as a list, reports the tapped or restored chapter to the host
 * activity, and keeps the chosen row in a static index. onAttach binds both listener fields to the
 * activity, and onActivityCreated builds the list from MainActivity.chapters. onResume then
 * reapplies selectedChapter, so setupList must run before selectChapter.
 */
package com.zendanor.client.imageshelf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;

import java.util.List;

public class ChapterListFragment extends Fragment {
	/**
	 * Same list object as MainActivity.chapters, filled in setupList; each entry is cast to String
	 * when reported.
	 */
	List chapters;
	/**
	 * Static, so it survives instance recreation. Every onResume reselects it, and onDestroy
	 * resets it to 0 unless the activity is changing configuration.
	 */
	static int selectedChapter = 0;
	OnChapterSelectedListener chapterListener;
	OnImageSelectedListener imageListener;
	ListView chapterList;
	/**
	 * Needs a MainActivity host whose chapters were loaded in its onCreate, and a view holding
	 * listofURLs; each entry is shown with the chapter_list_item layout.
	 */
	private void setupList() {
		MainActivity activity = (MainActivity) getActivity();
		chapters = activity.chapters;
		ArrayAdapter chapter_adapter = new ArrayAdapter(getActivity(),
				LayoutIds.chapter_list_item, chapters);
		chapterList = (ListView) getView().findViewById(ViewIds.listofURLs);
		chapterList.setAdapter(chapter_adapter);
		chapterList.setTextFilterEnabled(true);
		chapterList.setOnItemClickListener(new ChapterItemClickListener(this));
	}
	/**
	 * The index must be within chapters, so an empty list cannot take the default index 0.
	 */
	void selectChapter(final int index) {
		chapterList.setItemChecked(index, true);
		chapterListener.onChapterSelected((String) chapters.get(index));
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("ListFragment", "onActivityCreated().");
		Log.v("ListsavedInstanceState", savedInstanceState == null ? "true"
				: "false");
		setupList();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			chapterListener = (OnChapterSelectedListener) activity;
			imageListener = (OnImageSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnChapterSelectedListener");
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("ListFragment", "onCreate()");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("ListFragment", "onCreateView()");
		Log.v("ListContainer", container == null ? "true" : "false");
		Log.v("ListsavedInstanceState", savedInstanceState == null ? "true"
				: "false");
		if (container == null) {
			return null;
		}
		View rootView = inflater.inflate(LayoutIds.list_view,
				container, false);
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A rotation keeps the chosen chapter, while leaving the screen for good starts the next
		// visit at chapter 0.
		if (getActivity() == null || !getActivity().isChangingConfigurations()) {
			selectedChapter = 0;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		selectChapter(selectedChapter);
	}
}
