/*
 * Photo tap listener whose onPhotoTap has an empty body, so taps on the image do nothing here.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class NormalPhotoTapListener
	implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener
{

	final EpubReaderImageNormal activity;

	NormalPhotoTapListener(EpubReaderImageNormal activity)
	{
		this.activity = activity;
	}

	public void onPhotoTap(View view, float f, float f1)
	{
	}
}
