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

		// When SYSTEM_UI_FLAG_FULLSCREEN is clear the action bar is shown, and when it is set the bar is hidden.
		if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
			reader.getActionBar().show();
		else
			reader.getActionBar().hide();
	}
}
