/*
 * Dialog button handler that closes the dialog it is attached to, whichever button was pressed.
 */
package com.galrano.grs;

import android.app.Activity;
import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final Activity activity;

	DialogDismissListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
