package com.dorronex.quiz.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronex.quiz.model.ResultItem;
import com.galrano.grs.R;

import java.util.ArrayList;

/**
 * The rows of the practice results, as TestResultAdapter's with the names of the test's topics
 * (ResultItem's items). A test not yet submitted reopens in the practice screen where it stopped.
 */
public class PracticeAdapter extends TestResultAdapter {

	public PracticeAdapter(Activity activity, ArrayList<ResultItem> items) {
		super(activity, items);
	}

	public void setItems(ArrayList<ResultItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		ResultItem item = items.get(position);
		TextView topics = (TextView) row.findViewById(R.id.tv_test_topics);
		topics.setVisibility(View.VISIBLE);
		topics.setText(item.getItems() == null ? "" : TextUtils.join(", ", item.getItems()));
		row.setOnClickListener("YES".equals(item.getTitle()) ? null : new ResumePracticeListener(activity, item.getTimeTaken()));
		return row;
	}
}
