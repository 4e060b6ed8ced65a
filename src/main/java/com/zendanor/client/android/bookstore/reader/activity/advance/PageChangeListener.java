/*
 * Pager listener that keeps the image viewer's currentMedia on the Chapter shown by the selected
 * page; scroll callbacks do nothing.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.support.v4.view.ViewPager;

import com.zendanor.bookstore.ncx.Chapter;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final ImageViewerFragment owner;
	
	PageChangeListener(ImageViewerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageSelected(int index) {
			// The page index goes straight into mediaPoints, which works because the pager adapter
			// is built over that same list.
			owner.currentMedia = (Chapter)owner.mediaPoints.get(index);
	}
	
	@Override
	public void onPageScrolled(int index, float positionOffset,
			int positionOffsetPixels) {
	
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	
	}	
}
