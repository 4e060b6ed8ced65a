package com.dorronex.quiz.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorronex.quiz.model.ResultItem;
import com.galrano.grs.R;

import java.util.ArrayList;

/**
 * The rows of the CME results: the test's name, date, score and percentage, and whether it
 * passed. As ResultParser maps them, description holds the date, score and attempts the correct
 * answers and the question count, date the percentage and title the status (YES once submitted).
 */
public class TestResultAdapter extends BaseAdapter {

	final Activity activity;
	ArrayList<ResultItem> items;

	public TestResultAdapter(Activity activity, ArrayList<ResultItem> items) {
		this.activity = activity;
		this.items = items;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.row_test_result, parent, false);
		ResultItem item = items.get(position);
		row.findViewById(R.id.tv_test_topics).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.tv_test_name)).setText(item.getName());
		((TextView) row.findViewById(R.id.tv_test_date)).setText(item.getDescription());
		TextView score = (TextView) row.findViewById(R.id.tv_test_score);
		TextView status = (TextView) row.findViewById(R.id.tv_test_status);
		if ("YES".equals(item.getTitle())) {
			score.setText(item.getScore() + "/" + item.getAttempts() + " (" + item.getDate() + "%)");
			// 70% or more of the questions answered right passes.
			status.setText(Double.parseDouble(item.getDate()) >= 70 ? "Passed" : "Not passed");
		} else {
			score.setText("");
			status.setText("In progress");
		}
		return row;
	}
}
