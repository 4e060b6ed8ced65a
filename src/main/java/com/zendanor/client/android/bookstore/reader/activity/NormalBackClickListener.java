/*
 * Click handler that forwards every click on its view to the held activity's onBackPressed, like a
 * back press.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class NormalBackClickListener
	implements android.view.View.OnClickListener {

final EpubReaderImageNormal activity;

	NormalBackClickListener(EpubReaderImageNormal activity) {
	         this.activity = activity;
	     }

public void onClick(View arg0) {
		activity.onBackPressed();
	}
}
