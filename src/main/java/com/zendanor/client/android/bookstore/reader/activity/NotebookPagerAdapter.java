/*
 * Supplies fragments and tab titles to a pager from a list and an array given by the caller. The
 * page count is the list's size, and titles are read by the same index.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class NotebookPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private ArrayList fragments;
	private String[] titles;
	public NotebookPagerAdapter(android.support.v4.app.FragmentManager fm, String[] titleList,
			ArrayList frag) {

		super(fm);
		this.fragments = frag;
		this.titles = titleList;
		
	}

	@Override
	public Fragment getItem(int position) {
		// The list is raw, so each element is cast here; an element that is not a Fragment throws
		// ClassCastException.
		return (Fragment) this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as fragments, or this index goes out of bounds.
		return titles[position];
	}

}
