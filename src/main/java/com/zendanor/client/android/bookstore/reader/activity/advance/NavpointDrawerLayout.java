package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The drawer at the root of the enhanced reader (layout modified_enhanced_reader), holding the
 * media tabs and, in its left drawer, the book's contents.
 */
public class NavpointDrawerLayout extends DrawerLayout {

	public NavpointDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The layout is inflated without a parent, so its container may measure it AT_MOST, which
		// DrawerLayout refuses; it always fills the space it is given.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
	}
}
