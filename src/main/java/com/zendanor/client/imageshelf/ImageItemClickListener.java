/*
 * Opens a tapped grid entry. It marks the position as selected in the adapter and in the static
 * DetailFragment.selectedIndex. It then starts ImageFullScreen for media type 0, or
 * VideoPlayerActivity otherwise, passing the title, file path and base path taken from the adapter
 * and the row's tags.
 */
package com.zendanor.client.imageshelf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendanor.client.android.bookstore.reader.ViewIds;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final DetailFragment fragment;
	
	ImageItemClickListener(DetailFragment detailFragment) {
		fragment = detailFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		fragment.adapter.setSelectedPosition(position);

		DetailFragment.selectedIndex = position;

		int index = 0;
		Intent imageFullScreen = new Intent();
		// The tag is the PageEntry index stored by ImageAdapter.getView, and only images get the
		// label as ImageDescription.
		if (((Integer) v.getTag(ViewIds.IMAGE_MEDIATYPE)).intValue() == index) {
			imageFullScreen.putExtra("ImageTitle",
					(String) v.getTag(ViewIds.IMAGE_TITLE));
			imageFullScreen.putExtra("ImageDescription",
					(String) v.getTag(ViewIds.IMAGE_DESCRIPTION));
			imageFullScreen.putExtra("ImagePath",
					fragment.adapter.getImagePath(position));
			imageFullScreen.putExtra("ImageBasePath",
					fragment.adapter.getBasePath());
			// ImageFullScreen resolves the caption's image sources against ImageBasePath.
			imageFullScreen.setClass(fragment.getActivity()
					.getBaseContext(), ImageFullScreen.class);
		} else {
			imageFullScreen.putExtra("ImageTitle",
					(String) v.getTag(ViewIds.IMAGE_TITLE));
			imageFullScreen.putExtra("ImagePath",
					fragment.adapter.getImagePath(position));
			imageFullScreen.putExtra("ImageBasePath",
					fragment.adapter.getBasePath());
			imageFullScreen.setClass(fragment.getActivity()
					.getBaseContext(), VideoPlayerActivity.class);
		}
		fragment.startActivity(imageFullScreen);
	}
	
}
