/*
 * Toolbar click handler that forwards every click to the held activity's onBackPressed, like a
 * back press.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class NormalToolbarBackListener
	implements android.view.View.OnClickListener {

final EpubReaderImageNormal activity;

	NormalToolbarBackListener(EpubReaderImageNormal activity) {
	         this.activity = activity;
	     }

public void onClick(View arg0) {
		activity.onBackPressed();
	}
}
