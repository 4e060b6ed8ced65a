/*
 * Fragment that shows the book's chapter images in a ViewPager. onCreateView takes the chapter
 * list and the current chapter from the hosting EPUPReader, hides the action bar, builds the pager
 * adapter over that list, and starts ResumeImageTask when there is a current chapter.
 * onViewCreated then attaches a PageChangeListener, which keeps currentMedia on the chapter of the
 * selected page. resumeReading switches the host back to its web reader. onDestroyView asks the
 * reader to show the system UI again.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.bookstore.ncx.Node;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.keystore.SecureStore;
import com.zendanor.keystore.SecureStoreFactory;

import java.util.ArrayList;

@SuppressLint( { "NewApi", "SetJavaScriptEnabled" })
public class ImageViewerFragment extends Fragment {

	EPUPReader reader;
	EpubBookManager appState;
	
	private LinearLayout mainLayout;
	ImageView resumeImage;
	ViewPager pager;
	ArrayList mediaPoints;
	Chapter currentMedia;
	boolean pagerReady;
	private ImagePagerAdapter adapter;
	SecureStore pageLoader;
	Node currentNavPoint;
	
	private void initPlaceholder() {
	}
	
	private void bindViews(View v) {
		this.mainLayout = (LinearLayout) v.findViewById(ViewIds.rl_main);
		this.resumeImage = (ImageView) v.findViewById(ViewIds.iv_resume_reading);
		// The pager is looked up inside mainLayout, so the rl_main layout must contain it.
		this.pager = (ViewPager) mainLayout.findViewById(ViewIds.pager);
		// The adapter is built over mediaPoints, so the chapter list has to be read before
		// bindViews runs, as onCreateView does.
		adapter = new ImagePagerAdapter(this, mediaPoints);
		pager.setAdapter(adapter);
		// The pager starts hidden; nothing in this class makes it visible.
		pager.setVisibility(View.GONE);
	}
	
	

	public void resumeReading() {
		reader.showWebReader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(LayoutIds.fragment_enhanced_book_image_viewer,
				container, false);
		appState = EpubBookManager.getInstance();
		// The cast requires the hosting activity to be an EPUPReader.
		reader = (EPUPReader) getActivity();
		reader.getActionBar().hide();
		pageLoader = SecureStoreFactory.create(reader, 0);
		
		// The list is whatever the reader holds at this moment, for instance the one
		// ContentLoadTask sets, and it may be null, hence the guarded logging loop.
		mediaPoints = reader.getChapterList();
		if(mediaPoints != null) {
			for(Chapter mediaPoint : (ArrayList<Chapter>)mediaPoints) {
				Log.d("MediaPoint", "MediaType - " + mediaPoint.getHref());
				Log.d("MediaPoint", "MediaPath - " + mediaPoint.getSubtitle());
			}
		}
		currentMedia = reader.getCurrentMedia();

		bindViews(v);
		initPlaceholder();
		
		// The resume image is loaded only when the reader already has a current chapter.
		if(currentMedia != null)
			new ResumeImageTask( this, currentMedia).execute(new Void[0]);
		

		return v;
	}
	
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// The listener is attached here, after the view exists, so page swipes update
		// currentMedia.
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		reader.showSystemUi();
	}
}
