/*
 * Opens the preview image's media item through the reader and then shows its table-of-contents
 * fragment, printing any exception instead of letting it propagate.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.view.View;

class PreviewClickListener implements View.OnClickListener{

	final EnhancedReaderFragment fragment;
	
	PreviewClickListener(EnhancedReaderFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		try {
			fragment.reader.openMedia(fragment.getSelectedMedia());
			fragment.reader.showTocFragment();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
