package com.zendanor.client.android.bookstore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Robolectric's bitmap factory makes a picture up for a file that is not there, where a device's
 * gives null; the app's fallbacks (a media's thumbnail, the shelf's placeholder) rest on that null.
 * With this shadow a missing file gives null here too.
 */
@Implements(BitmapFactory.class)
public class FileBitmapFactory extends ShadowBitmapFactory {

	@Implementation
	protected static Bitmap decodeFile(String pathName) {
		return decodeFile(pathName, null);
	}

	@Implementation
	protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
		return new File(pathName).isFile() ? ShadowBitmapFactory.decodeFile(pathName, options) : null;
	}
}
