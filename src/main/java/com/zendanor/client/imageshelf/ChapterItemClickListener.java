/*
 * Handles a chapter-list tap: reports the chapter to the activity, stores the position for later
 * resumes, then selects image 0, which relies on the detail fragment that the chapter call has
 * just set.
 */
package com.zendanor.client.imageshelf;

import android.view.View;
import android.widget.AdapterView;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {

	final ChapterListFragment fragment;
	
	ChapterItemClickListener(ChapterListFragment chapterListFragment) {
		fragment = chapterListFragment;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		fragment.chapterListener.onChapterSelected((String) fragment.chapters
				.get(position));
		ChapterListFragment.selectedChapter = position;
		fragment.imageListener.onImageSelected(0);
	}
	
}
