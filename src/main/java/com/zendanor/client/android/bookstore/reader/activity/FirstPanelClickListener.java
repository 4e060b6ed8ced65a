/*
 * Hides chapterViewMainTop on click and then runs the fragment's animateUpFling.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class FirstPanelClickListener implements View.OnClickListener {

	final EpubReaderFragment outer;

	FirstPanelClickListener(EpubReaderFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.chapterViewMainTop.setVisibility(View.GONE);
		outer.animateUpFling();
	}
}
