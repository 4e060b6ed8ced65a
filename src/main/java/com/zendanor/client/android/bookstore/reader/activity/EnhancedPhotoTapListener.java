package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

/**
 * Forwards a tap to the activity's onPhotoTapped; the coordinates are ignored.
 */
class EnhancedPhotoTapListener
	implements uk.co.senab.photoview.g
{

	final EpubReaderImageEnhanced activity;

	EnhancedPhotoTapListener(EpubReaderImageEnhanced epubreaderimageenhanced)
	{
		activity = epubreaderimageenhanced;
	}

	public void a(View view, float x, float y)
	{
		activity.onPhotoTapped();
	}
}
