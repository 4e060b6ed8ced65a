/*
 * Click handler that closes the EpubReaderImageEnhanced activity it holds by calling its finish
 * method.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class EnhancedCloseListener
	implements android.view.View.OnClickListener
{

	final EpubReaderImageEnhanced activity;

	EnhancedCloseListener(EpubReaderImageEnhanced epubreaderimageenhanced)
	{
		activity = epubreaderimageenhanced;
	}

	public void onClick(View arg0)
	{
		activity.finish();
	}
}
