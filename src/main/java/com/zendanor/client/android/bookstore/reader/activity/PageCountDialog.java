/*
 * Base for a dialog that shows page-counting progress. Subclasses supply the cancel, show, seek
 * bar and PageCountListener callbacks, plus updateDialog.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.SeekBar;

public abstract class PageCountDialog extends
		Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnShowListener,
		SeekBar.OnSeekBarChangeListener, PageCountListener {
	/**
	 * Set by PageCountHandler.setDialog and null until then.
	 */
	public PageCountHandler handler;

	public PageCountDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setHandler(PageCountHandler handler) {
		this.handler = handler;
	}

	public abstract void updateDialog();

}
