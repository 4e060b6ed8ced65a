/*
 * A progress dialog in the retail dialog theme with a transparent window background, which ignores
 * the back key so it stays up until the code dismisses it.
 */
package com.zendanor.client.android.bookstore.reader.commons.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zendanor.client.android.bookstore.reader.Styles;

public class RetailProgressDialog extends ProgressDialog {
	public RetailProgressDialog(Context context) {
		super(context, Styles.retail_dialog_theme);
		// A transparent window background leaves only the dialog's own content drawn over the
		// screen.
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onBackPressed() {
		// back presses are ignored so the dialog cannot be dismissed
	}
}
