/*
 * Shows the intro slides in a ViewPager with a circle page indicator and a skip label whose taps
 * go to SkipClickListener. onCreate fixes the orientation, inflates the layout, wires the adapter,
 * pager and indicator in that order, then styles the indicator in density-scaled pixels.
 */
package com.eldalor.intro;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galrano.grs.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class MainActivity extends FragmentActivity {
    ViewPager pager;
    SlidePagerAdapter pageAdapter;
    TextView skipText;
    PageIndicator indicator;

	/**
	 * Locks normal-size screens to portrait and lets every other size follow the sensor; it always
	 * returns true.
	 */
	public boolean applyScreenOrientation() {
    	Configuration configuration = getResources().getConfiguration();
    	int orientation = configuration.orientation;
    	int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

    	boolean isScreenNormal = ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
    	if(isScreenNormal==true) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	} else {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    	}
    	return true;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenOrientation();
        setContentView(R.layout.view_pager_main);

        pageAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        skipText = (TextView) findViewById(R.id.tv_skip);
        skipText.setOnClickListener(new SkipClickListener(this));
        pager.setAdapter(pageAdapter);
        CirclePageIndicator circleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator = circleIndicator;
        // setViewPager needs the pager to already have an adapter, which is why setAdapter runs
        // first.
        circleIndicator.setViewPager(pager);

	    // Density turns the sizes below into pixels: at a density of 2.0 the radius 7 becomes 14
	    // px and the stroke 1 becomes 2 px.
	    final float density = getResources().getDisplayMetrics().density;
        
        //Set circle indicator radius
        circleIndicator.setRadius(7 * density);
        circleIndicator.setBackgroundColor(0xFFFFFFFF);
        circleIndicator.setPageColor(0xFFFFFFFF);
        // The fill alpha of 0x88 makes the selected dot about half opaque over the white page
        // circles.
        circleIndicator.setFillColor(0x887C807F);
        circleIndicator.setStrokeColor(0xFF000000);
        circleIndicator.setStrokeWidth(1 * density);
        circleIndicator.setSnap(true);
    }
}
