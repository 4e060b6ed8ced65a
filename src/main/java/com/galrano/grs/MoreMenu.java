package com.galrano.grs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The "more" menu of the practice screen on normal-size screens: the profile, the test history
 * of the screen's type (extra "SCREEN") and saving and leaving the test in progress (extra
 * "CURRENT_TEST_ID"), which it hands back as RESULT_OK.
 */
public class MoreMenu extends Activity {

	public static final String[] OPTIONS = { "Profile", "Test History", "Save and Exit" };
	String screen;
	String testId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_menu);
		screen = getIntent().getStringExtra("SCREEN");
		testId = getIntent().getStringExtra("CURRENT_TEST_ID");
		ListView options = (ListView) findViewById(R.id.lv_more_menu);
		options.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, OPTIONS));
		options.setOnItemClickListener(new MoreMenuItemClickListener(this));
	}
}
