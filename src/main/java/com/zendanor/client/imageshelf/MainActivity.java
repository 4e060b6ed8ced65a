/*
 * Hosts the image shelf for one book. onCreate loads the book's title and chapter list from the
 * repository, adds ChapterListFragment inside a navigation drawer layout, and detects a tablet
 * layout by the presence of displayDetail. Selecting a chapter fetches that chapter's entries and
 * hands them, with the image base path, to a DetailFragment. In single-pane mode that fragment
 * replaces the list; in two-pane mode it is the resident detail pane. Image selection is forwarded
 * to whichever DetailFragment the last chapter selection stored.
 */
package com.zendanor.client.imageshelf;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.MenuIds;
import com.zendanor.client.android.bookstore.reader.Strings;
import com.zendanor.client.android.bookstore.reader.TransitionResIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;

import java.io.File;
import java.util.List;

public class MainActivity extends Activity implements
		OnImageSelectedListener, OnChapterSelectedListener {

	/***
	 * referenced fragments
	 */
	DetailFragment detailFragment;
	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a tablet
	 * device.
	 */
	boolean twoPane = false;
	/**
	 * Last opened image index.
	 */
	static int lastOpenedIndex = -1;
	/**
	 * Book folder built from the image_default_path extra plus OEBPS and a trailing separator;
	 * ImageAdapter appends entry descriptions directly to it.
	 */
	private String  imageBasePath;
	BookstoreRepository bookManager;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	CharSequence title;
	/**
	 * Read by ChapterListFragment.setupList as its adapter data.
	 */
	public List chapters;
	public String bookId=null;
	/**
	 * Called only in two-pane mode, after the detail fragment exists in displayDetail.
	 */
	public void showDetailPane() {
		// Set of FragmentManger used for fragment management
		FragmentManager fm = getFragmentManager();

		// Set of FragmentTransaction for committing fragments.
		FragmentTransaction ft = fm.beginTransaction();

		// Slide animation for a detail pane.
		ft.setCustomAnimations(TransitionResIds.push_from_right,
				TransitionResIds.push_to_right);
		
		// Display on detail pane.
		DetailFragment frag = (DetailFragment) fm.findFragmentById(ViewIds.displayDetail);
		// The grid is looked up through the activity, so it must already be in the layout when
		// this runs.
		ft.show(frag);

		// Slide the image grid in.
		GridView grid = (GridView) frag.getActivity().findViewById(
				ViewIds.gridview);
		Animation slideIn = AnimationUtils.loadAnimation(MainActivity.this,
				TransitionResIds.push_left_in);
		slideIn.setDuration(600);
		grid.startAnimation(slideIn);

		ft.commit();

	}

	@Override
	public void onImageSelected(int position) {
		// detailFragment is assigned only in onChapterSelected, which ChapterItemClickListener
		// calls before this.
		detailFragment.selectImage(position);
	}

	@Override
	public void onChapterSelected(String url) {
		drawerLayout.closeDrawers();
		if (twoPane) {
			detailFragment = (DetailFragment) getFragmentManager()
					.findFragmentById(ViewIds.displayDetail);
		} else {
			// Single pane: a fresh detail fragment takes over the list container, and the back
			// stack returns to the chapter list.
			detailFragment = new DetailFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(ViewIds.displayList, detailFragment, "Detail_Fragment2");			
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();
		}
		// commit is asynchronous, so the new fragment may not have its view yet; setImages keeps
		// the data until its onCreateView.
		detailFragment.setImages(imageBasePath, bookManager.getAnnotationsByType(bookId,url));
		
		// Only the two-pane layout has a detail pane to slide in; a single pane fades the grid in
		// through the transaction above.
		if (twoPane) {
			showDetailPane();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_imageshelf);
		drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
		drawerLayout.setDrawerShadow(DrawableIds.drawer_shadow,
				Gravity.START);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(false);
		bookManager =  BookStoreSyncManager.getInstance(this);

		Intent fromReadingIntent = getIntent();
		if (fromReadingIntent != null && fromReadingIntent.hasExtra("bookId")) {
			bookId = fromReadingIntent.getExtras().getString("bookId");
		}
		if (fromReadingIntent != null
				&& fromReadingIntent.hasExtra("image_default_path")) {
			// A base of /b gives /b/OEBPS/ with a slash separator.
			imageBasePath = fromReadingIntent.getExtras().getString(
					"image_default_path")
					+ File.separator + "OEBPS" + File.separator;
		}
		title=bookManager.findBook(bookId).getBookName();
		setTitle(title);
		chapters = bookManager.getAnnotations(bookId);
		
		drawerToggle = new ShelfDrawerToggle(this, this,drawerLayout, DrawableIds.ic_drawer,
				Strings.drawer_open,
				Strings.drawer_close);
		
		// The toggle listens to drawer open and close events, and onPostCreate and
		// onConfigurationChanged keep its indicator in step.
		drawerLayout.setDrawerListener(drawerToggle);
		
		// On first launch of the imageshelf screen.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ChapterListFragment listFragment = new ChapterListFragment();
			ft.add(ViewIds.displayList, listFragment, "List_Fragment");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		}

		// Two Pane interface for tablets.
		if (findViewById(ViewIds.displayDetail) != null) {
			twoPane = true;
			// Older fragments are removed from the back stack
			getFragmentManager().popBackStack();
			
			DetailFragment medaiPane = (DetailFragment) getFragmentManager()
					.findFragmentById(ViewIds.displayDetail);
			// Added only when none exists, since a restored instance already holds one.
			if (medaiPane == null) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				DetailFragment fragment = new DetailFragment();
				ft.replace(ViewIds.displayDetail, fragment, "Detail_Fragment1");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuIds.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Activate the navigation drawer toggle
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action buttons
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Called when activity start-up is complete (after onStart() and
	 * onRestoreInstanceState(Bundle) have been called).
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		// Reset to -1 on every stop.
		lastOpenedIndex = -1;
		super.onStop();
	}
}
