/*
 * Connects a drawer layout to the action bar and pushes each drawer open or close to mainActivity,
 * whose title field and options menu it updates.
 */
package com.zendanor.client.imageshelf;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class ShelfDrawerToggle extends ActionBarDrawerToggle {
	final MainActivity mainActivity;

	/**
	 * mainActivity receives the callbacks; the other arguments go straight to
	 * ActionBarDrawerToggle as host activity, drawer, drawer icon and the two accessibility
	 * description strings.
	 */
	ShelfDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int alphaId, int enterAnim, int exitAnim) {
		super(activity, drawerLayout, alphaId, enterAnim, exitAnim);
		this.mainActivity = mainActivity;
	}

	// Drawer state callbacks: both restore the title and refresh the options menu
	@Override
	public void onDrawerOpened(View drawerView) {
		mainActivity.getActionBar().setTitle(mainActivity.title);
		mainActivity.invalidateOptionsMenu();
	}
	
	@Override
	public void onDrawerClosed(View drawerView) {
		mainActivity.getActionBar().setTitle(mainActivity.title);
		mainActivity.invalidateOptionsMenu();	
	}
	
	
}
