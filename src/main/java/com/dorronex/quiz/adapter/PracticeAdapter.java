package com.dorronex.quiz.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorronex.quiz.model.ResultItem;
import com.galrano.grs.R;

import java.util.ArrayList;

/**
 * The rows of the practice results, as TestResultAdapter's with the names of the test's topics
 * (ResultItem's items). A test not yet submitted reopens in the practice screen where it stopped.
 */
public class PracticeAdapter extends BaseAdapter {

	final Activity activity;
	ArrayList<ResultItem> items;

	public PracticeAdapter(Activity activity, ArrayList<ResultItem> items) {
		this.activity = activity;
		this.items = items;
	}

	public void setItems(ArrayList<ResultItem> items) {
		this.items = items;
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
		TestResultAdapter.bindRow(row, item);
		TextView topics = (TextView) row.findViewById(R.id.tv_test_topics);
		topics.setVisibility(View.VISIBLE);
		topics.setText(item.getItems() == null ? "" : TextUtils.join(", ", item.getItems()));
		row.setOnClickListener("YES".equals(item.getTitle()) ? null : new ResumePracticeListener(activity, item.getTimeTaken()));
		return row;
	}
}
