package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

/**
 * Forwards a tap to the activity's toggleControls; the coordinates are ignored.
 */
class EnhancedPhotoTapListener
	implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener
{

	final EpubReaderImageEnhanced activity;

	EnhancedPhotoTapListener(EpubReaderImageEnhanced epubreaderimageenhanced)
	{
		activity = epubreaderimageenhanced;
	}

	public void onPhotoTap(View view, float x, float y)
	{
		activity.toggleControls();
	}
}
