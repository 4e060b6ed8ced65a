/*
 * Hides chapterViewMain on click and then runs the fragment's animateDownSlide.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class SecondPanelClickListener implements View.OnClickListener {

	final EpubReaderFragment outer;

	SecondPanelClickListener(EpubReaderFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.chapterViewMain.setVisibility(View.GONE);
		outer.animateDownSlide();
	}
}
