/*
 * On a tap, stores "skip" = true in the private "AGS" preferences, starts Login and finishes the
 * intro so Back does not return to it.
 */
package com.eldalor.intro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.galrano.grs.Login;

class SkipClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	SkipClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View view) {
		SharedPreferences prefs = mainActivity.getSharedPreferences("AGS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("skip", true);
		// commit writes synchronously, so the flag is stored before the next activity starts.
		editor.commit();
		Intent intent = new Intent(mainActivity, Login.class);
		mainActivity.startActivity(intent);

		mainActivity.finish();

	}
}
