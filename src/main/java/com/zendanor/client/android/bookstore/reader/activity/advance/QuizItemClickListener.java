/*
 * Opens the quiz item at the tapped grid position through the reader and then shows the quiz
 * fragment. The grid's adapter is built over the same quizList, so the position is the list index.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;
import android.widget.AdapterView;

import com.zendanor.bookstore.ncx.Chapter;

class QuizItemClickListener implements AdapterView.OnItemClickListener{

	final EnhancedReaderFragment fragment;
	
	QuizItemClickListener(EnhancedReaderFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int pos, long arg3) {
		// Only an empty or null list is skipped; the position itself is used unchecked.
		if (fragment.quizList != null && fragment.quizList.size() > 0) {
			Chapter mediaElement = (Chapter) fragment.quizList
					.get(pos);
			fragment.reader.openMedia(mediaElement);
			fragment.reader.showQuizFragment();
		}
	}
}
