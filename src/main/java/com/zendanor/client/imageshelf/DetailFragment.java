package com.zendanor.client.imageshelf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;

import java.util.List;

/**
 * Grid of the current chapter's media. The host activity must implement OnImageSelectedListener,
 * or onAttach throws.
 */
public class DetailFragment extends Fragment {

	ImageAdapter adapter;
	OnImageSelectedListener listener;
	String currentUrl = "";
	/**
	 * Static, so the selection outlives any one instance. onCreateView reapplies it and onDestroy
	 * resets it to 0 unless the activity is changing configuration.
	 */
	static int selectedIndex = 0;

	/**
	 * Images given before onCreateView has made the adapter; onCreateView hands them on.
	 */
	private String basePath;
	private List images;

	/**
	 * Before onCreateView the selection is kept in selectedIndex, which onCreateView applies.
	 */
	public void selectImage(int positon) {
		selectedIndex = positon;
		if (adapter != null) {
			adapter.setSelectedPosition(positon);
		}
	}

	/**
	 * May be called before onCreateView, as right after the fragment's transaction is committed.
	 */
	public void setImages(String basepath, List imagesList) {
		basePath = basepath;
		images = imagesList;
		if (adapter != null) {
			adapter.setData(basepath, imagesList);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Uses the same key that onSaveInstanceState writes. A missing key gives "".
			currentUrl = savedInstanceState.getString("currentURL", "");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnImageSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnImageSelectedListener");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.grid_view, container, false);
		GridView gridview = (GridView) rootView.findViewById(ViewIds.gridview);
		Activity parentActivity = getActivity();
		adapter = new ImageAdapter(parentActivity);
		if (images != null) {
			adapter.setData(basePath, images);
		}
		// The selection is set before the adapter is attached, so the grid draws it as soon as
		// setAdapter runs.
		selectImage(selectedIndex);		
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new ImageItemClickListener(this));
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() == null || !getActivity().isChangingConfigurations()) {
			selectedIndex = 0;
		}
		adapter.setThumbnail(null);		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("currentURL", currentUrl);
	}

}
