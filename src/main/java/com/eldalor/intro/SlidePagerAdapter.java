/*
 * Gives the intro pager one PageFragment for each drawable in SLIDES, so that array sets the
 * number and order of the slides.
 */
package com.eldalor.intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galrano.grs.R;

/**
 * One full-screen PageFragment per intro slide.
 */
class SlidePagerAdapter extends FragmentPagerAdapter {

	static final int[] SLIDES = { R.drawable.intro_slide1, R.drawable.intro_slide2, R.drawable.intro_slide3 };

	SlidePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// getCount bounds position to 0 through SLIDES.length - 1.
		return new PageFragment(SLIDES[position]);
	}

	@Override
	public int getCount() {
		return SLIDES.length;
	}
}
