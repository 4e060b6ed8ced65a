/*
 * Provides the reader's text-selection action menu. onCreateActionMode inflates the menu only when
 * reader.webActionMenuEnabled is set, and refuses the mode otherwise. It keeps the mode and tags
 * it with an active flag that finishActionMode checks and onDestroyActionMode clears. The menu
 * items highlight the selection in the reader's web view, or open the highlight selection menu.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zendanor.client.android.bookstore.reader.MenuIds;
import com.zendanor.client.android.bookstore.reader.Strings;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TextSelectionCallback implements ActionMode.Callback {
	private ActionMode actionMode;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean isKitKatOrLater() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

 
 		private EPUPReader reader;

 		public boolean isSelectionActive = false;
 		public TextSelectionCallback(EPUPReader reader) {
 		this.reader = reader;
 		
 		this.reader.getWindowManager().getDefaultDisplay();

 		}
 		
 		public static boolean isMarshmallowOrLater() {
		    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
		}
 		@SuppressLint("NewApi")
		public void finishActionMode() {
 		if (actionMode != null) {
 		// actionMode is stored only after its tag is set, so the tag is a Boolean here. A false
 		// tag means the mode was already destroyed and is not finished again.
 		Boolean active = (Boolean) actionMode.getTag();
 		if (active) {
 		actionMode.finish();
 		}
 		}

 		}

 		@Override
 		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
 		int id = item.getItemId();
 		try {
 		
 		// The colour item creates a highlight and then opens the note manager with no key; the
 		// second item opens the highlight selection menu with no key.
 		if (id == ViewIds.color_icon) {
 		reader.webReaderFragment.webView.highlightSelection();
 		reader.noteManager.show(null);
 		} else if (id == ViewIds.action2) {
 			reader.highlightManager.showSelectionMenu(null,false);
 		}
 		// The mode is ended only on versions before KitKat on devices whose manufacturer is not
 		// "Amazon"; elsewhere the menu stays open.
 		if(!isKitKatOrLater() && !Build.MANUFACTURER.equals("Amazon")){
 		mode.finish();
 		}

 		} catch (Exception e) {
 		e.printStackTrace();
 		}
		return false;

 		}

		@SuppressLint("NewApi")
		@Override
 		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
 		
 			boolean result=true;
 			// Returning false from onCreateActionMode cancels the action mode, so no menu appears
 			// while the web action menu is disabled.
 			if(!reader.webActionMenuEnabled )
 			{
 				result=false;
 				
 			}
 			else {
 		System.out.println("Inside onCreateActionMode ");
 		isSelectionActive = true;
 		mode.setTag(isSelectionActive);
 		mode.setTitle(reader.getResources().getString(Strings.text_selection));
 		
 		actionMode = mode;
 		MenuInflater inflator = reader.getMenuInflater();
 					inflator.inflate(MenuIds.webview_action_menu, menu);
 			}
 			return result;
		}

				

		@SuppressLint("NewApi")
		@Override
 		public void onDestroyActionMode(ActionMode mode) {
 			// Below Marshmallow the web view loses focus when the menu closes; on Marshmallow and
 			// later it is only marked focusable.
 			if(!isMarshmallowOrLater())
 			{
 				 System.out.println("inside ---  !hasmarsh() ");
 		reader.webReaderFragment.webView.clearFocus();
 			}else
 			{
 			 System.out.println("inside ---  else !hasmarsh() ");
 			 
 			 reader.webReaderFragment.webView.setFocusable(true);
 			 
 			}
 		// Clearing the tag stops finishActionMode from finishing a mode that has already ended.
 		isSelectionActive = false;
 		mode.setTag(isSelectionActive);
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) { 
			
 		return true;
		}
}
