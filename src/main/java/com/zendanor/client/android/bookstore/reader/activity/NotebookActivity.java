/*
 * Hosts the book's notebook: four list fragments in a ViewPager, matched by four action-bar tabs,
 * and all given the same book id from the launching intent. Selecting a tab moves the pager, and a
 * page-change listener built with this activity and the action bar is registered on the pager. The
 * options menu shows search only for the highlight and note pages, judged from tabIndex at the
 * time the menu is built. Highlight selections are forwarded to a listener held statically by
 * HighlightsFragment.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.MenuIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.ArrayList;

/**
 * The notebook of the open book: contents, highlights, notes and bookmarks in a pager with
 * action-bar tabs. The highlight and note tabs can be searched from the action bar.
 */
public class NotebookActivity extends FragmentActivity implements ActionBar.TabListener {

	/** 0 contents, 1 highlights, 2 notes, 3 bookmarks. */
	int tabIndex = 0;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.notebook_layout);

		Bundle args = new Bundle();
		// One Bundle object is shared by all four fragments, so each reads the same book id; if
		// the extra is missing, the id is null.
		args.putString("bookid", getIntent().getStringExtra("bookid"));
		ArrayList fragments = new ArrayList();
		fragments.add(new TocFragment());
		fragments.add(new HighlightsFragment());
		fragments.add(new NotesFragment());
		fragments.add(new BookmarkFragment());
		for (int i = 0; i < fragments.size(); i++)
			((Fragment) fragments.get(i)).setArguments(args);
		// Titles follow the order of the fragments, so tab i, title i and pager page i name the
		// same list; onTabSelected depends on this match.
		String[] titles = { "Contents", "Highlights", "Notes", "Bookmarks" };

		pager = (ViewPager) findViewById(ViewIds.notebook_pager);
		pager.setAdapter(new NotebookPagerAdapter(getSupportFragmentManager(), titles,
				fragments));

		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (int i = 0; i < titles.length; i++)
			actionBar.addTab(actionBar.newTab().setText(titles[i]).setTabListener(this));
		pager.setOnPageChangeListener(new NotebookPageChangeListener(this, actionBar));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuIds.notebook_menu, menu);
		MenuItem searchItem = menu.findItem(ViewIds.notebook_search);
		// Only the highlight and note lists can be searched.
		searchItem.setVisible(tabIndex == 1 || tabIndex == 2);
		// The search view gets its query listener only if the item has an action view, but the
		// expand listener is set either way.
		SearchView searchView = (SearchView) searchItem.getActionView();
		if (searchView != null)
			searchView.setOnQueryTextListener(new NotebookSearchListener(this));
		searchItem.setOnActionExpandListener(new NotebookMenuExpandListener(this));
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * A mark deleted from a list is removed from the page by the reader.
	 */
	public void onHighlightSelected(ReadingProgress note, int type, String opfId) {
		// If no listener is registered, the selection is dropped.
		if (HighlightsFragment.selectionListener != null)
			HighlightsFragment.selectionListener.onHighlightSelected(note, type, opfId);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
