package com.dorronex.quiz.fragments;

import android.content.DialogInterface;

// Listener to handle 'OK' click on alert dialog
class ResultDialogListener implements DialogInterface.OnClickListener {
final HistoryFragment fragment;
ResultDialogListener(HistoryFragment fragment) {
	super();
	this.fragment = fragment;
}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	
	}
}
