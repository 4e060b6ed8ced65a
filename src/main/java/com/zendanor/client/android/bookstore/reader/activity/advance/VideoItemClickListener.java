/*
 * Starts VideoPlayerActivity for the tapped video item, passing the location of its first
 * fragment. The grid's adapter is built over the fragment's videoList, so the tapped position is
 * the list index.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zendanor.client.android.bookstore.reader.activity.VideoPlayerActivity;
import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.bookstore.ncx.MediaPath;

class VideoItemClickListener implements AdapterView.OnItemClickListener{

	final EnhancedReaderFragment fragment;
	
	VideoItemClickListener(EnhancedReaderFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int pos,
			long arg3) {
		Log.i("Enhanced", "onItemClick------------- " + pos);
		// There is no empty check here, so the position must be valid for videoList.
		Chapter mediaItem = (Chapter) fragment.videoList.get(pos);
		// distributeMedia only puts VID items into videoList, so this check passes for each entry
		// it added.
		if (mediaItem.getHref() != null
				&& mediaItem.getHref()
						.equals("VID")) {
			// The first fragment must be a MediaPath; its title is the video location sent to the
			// player, and its type is only logged as the thumbnail.
			String mediaItemLocation = ((MediaPath)mediaItem
					.getFragments().get(0)).getTitle();
			Log.i("Enhanced",
					"onItemClick------ MEDIA "
							+ ((MediaPath)mediaItem
									.getFragments().get(0)).getTitle());
			Log.i("Enhanced",
					"onItemClick------ MEDIATHUMB "
							+ ((MediaPath)mediaItem
									.getFragments().get(0)).getType());

			Intent myIntent = new Intent(
					fragment.getActivity().getBaseContext(),
					VideoPlayerActivity.class);
			// The player receives the location under the VIDEOPATHSTREAM extra key.
			myIntent.putExtra("VIDEOPATHSTREAM",
					mediaItemLocation);
			
			fragment.startActivity(myIntent);
		}

	}

}
