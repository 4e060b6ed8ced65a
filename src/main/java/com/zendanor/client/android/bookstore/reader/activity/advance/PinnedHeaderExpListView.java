package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the row of the group being scrolled through pinned at the top,
 * pushed up by the next group's row as it arrives. Tapping the pinned row opens or closes its
 * group. An adapter that listens to scrolling (EnhancedBookListAdapter) is registered for it and
 * calls updatePinnedHeader.
 */
public class PinnedHeaderExpListView extends ExpandableListView {

	private View header;
	private int headerGroup = -1;
	private int headerTop = 0;
	private boolean headerVisible = false;

	public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		header = null;
		headerGroup = -1;
		headerVisible = false;
		if (adapter instanceof OnScrollListener) {
			setOnScrollListener((OnScrollListener) adapter);
		}
	}

	/**
	 * Pins the row of the group that the first visible row belongs to, while that group is open
	 * and its own row has scrolled off the top.
	 */
	public void updatePinnedHeader(int firstVisibleItem) {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		long position = getExpandableListPosition(firstVisibleItem);
		int group = getPackedPositionGroup(position);
		View first = getChildAt(0);
		headerVisible = adapter != null && group >= 0 && isGroupExpanded(group)
				&& (getPackedPositionType(position) == PACKED_POSITION_TYPE_CHILD
						|| (first != null && first.getTop() < 0));
		if (!headerVisible) {
			invalidate();
			return;
		}
		if (group != headerGroup || header == null) {
			header = adapter.getGroupView(group, true, header, this);
			headerGroup = group;
		}
		header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

		// The next group's row pushes the pinned one up as it reaches it.
		headerTop = 0;
		if (group + 1 < adapter.getGroupCount()) {
			int nextGroupRow = getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstVisibleItem;
			View next = getChildAt(nextGroupRow);
			if (next != null && next.getTop() < header.getMeasuredHeight()) {
				headerTop = next.getTop() - header.getMeasuredHeight();
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible && header != null) {
			canvas.save();
			canvas.translate(0, headerTop);
			header.draw(canvas);
			canvas.restore();
		}
	}

	private boolean onHeader(MotionEvent event) {
		return headerVisible && header != null && event.getY() >= headerTop
				&& event.getY() < headerTop + header.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return onHeader(event) || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onHeader(event)) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				new GroupToggleClickListener(this, headerGroup).onClick(header);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
