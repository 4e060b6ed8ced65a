package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.os.AsyncTask;
import android.view.View;

import com.zendanor.bookstore.ncx.Chapter;

/**
 * Opens the image viewer at the media the reader chose: finds its page among the fragment's media
 * points, shows the pager there, and makes the resume image the way back to reading.
 */
class ResumeImageTask extends AsyncTask<Void, Void, Integer> implements View.OnClickListener {

	final ImageViewerFragment fragment;
	private final Chapter media;

	ResumeImageTask(ImageViewerFragment fragment, Chapter media) {
		this.fragment = fragment;
		this.media = media;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Media points are matched by id, since the lists are loaded separately.
		if (fragment.mediaPoints != null) {
			for (int i = 0; i < fragment.mediaPoints.size(); i++) {
				if (String.valueOf(media.getId()).equals(((Chapter) fragment.mediaPoints.get(i)).getId())) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer page) {
		fragment.pager.setCurrentItem(page, false);
		fragment.pager.setVisibility(View.VISIBLE);
		fragment.pagerReady = true;
		fragment.resumeImage.setVisibility(View.VISIBLE);
		fragment.resumeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		fragment.resumeReading();
	}
}
