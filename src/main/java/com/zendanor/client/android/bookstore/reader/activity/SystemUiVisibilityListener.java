package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class SystemUiVisibilityListener implements
		View.OnSystemUiVisibilityChangeListener {

	final EPUPReader reader;

	SystemUiVisibilityListener(EPUPReader reader) {
		this.reader = reader;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {

		// When bit value 4 is clear the action bar is shown, and when it is set the bar is hidden.
		if ((visibility & 4) == 0)
			reader.getActionBar().show();
		else
			reader.getActionBar().hide();
	}
}
