/*
 * Handles the Yes button of the logout confirmation. It dismisses the dialog, clears stored
 * selections through the bookstore handler and logs the result, marks the user logged out in the
 * AGS preferences, and restarts the Login screen.
 */
package com.galrano.grs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

class LogoutConfirmListener implements
	DialogInterface.OnClickListener {
		final Logout logoutActivity;
		LogoutConfirmListener( final Logout logout ){
			this.logoutActivity = logout;
		}
		
		@Override
		public void onClick( final DialogInterface dialog,final int which) {
			dialog.dismiss();
			Log.d("Logout", "check:-" + logoutActivity.bookStoreHandler.deleteAllSelections());				
			SharedPreferences prefs = logoutActivity.getSharedPreferences( "AGS",
					Context.MODE_PRIVATE );
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean( "login", false );
			editor.commit();

			Intent loginIntent = new Intent( logoutActivity, Login.class );
			// NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
			// return to a logged-in screen.
			loginIntent
					.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK );
			logoutActivity.startActivity( loginIntent );
			logoutActivity.finish();
		}
	}
