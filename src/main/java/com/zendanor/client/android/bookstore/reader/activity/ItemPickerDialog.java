/*
 * A dialog that dismisses itself when any row of its list is tapped, ignoring which row it was.
 * The package-visible listView is never assigned by this class.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ItemPickerDialog extends Dialog implements
		AdapterView.OnItemClickListener {

	ListView listView;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		dismiss();
	}

	/**
	 * Protected, so only subclasses or code in the same package can create it.
	 */
	protected ItemPickerDialog(Context context) {
		super(context);
	}
}
