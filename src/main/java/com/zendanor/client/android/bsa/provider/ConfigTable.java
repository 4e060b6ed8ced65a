package com.zendanor.client.android.bsa.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class ConfigTable implements BaseColumns {
	/**
	 * The settings table: one key and value a row.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.galrano.grs.android.bsa/settings");

}
