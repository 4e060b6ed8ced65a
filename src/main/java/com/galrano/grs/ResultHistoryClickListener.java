package com.galrano.grs;

import android.content.Intent;
import android.view.View;

/**
 * Opens the history of the shown test's type, which HistoryActivity loads at once when it comes
 * from this screen.
 */
class ResultHistoryClickListener implements View.OnClickListener {
	final ShowResultActivity resultActivity;

	ResultHistoryClickListener(ShowResultActivity resultActivity) {
		this.resultActivity = resultActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(resultActivity, HistoryActivity.class);
		intent.putExtra("history_type", resultActivity.type);
		intent.putExtra("fromWhere", "ShowResultActivity");
		resultActivity.startActivity(intent);
		resultActivity.finish();
	}
}
