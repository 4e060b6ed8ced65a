/*
 * Decodes an image from a file descriptor at reduced resolution and builds the folder path for a
 * book on external storage. decodeSampledBitmap reads the image twice: a first pass gets only the
 * bounds, calculateInSampleSize turns those bounds into an integer divisor, and a second pass
 * decodes the pixels with that divisor. getBookDirectory joins a root fixed at class load, a
 * constant segment and the book id.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.zendanor.preferences.AppPreferences;
import com.zendanor.client.android.bsa.database.model.Book;

import java.io.File;
import java.io.FileDescriptor;

public class BitmapUtils {

	/**
	 * Starts from the rounded ratio of the shorter image side to its requested size. It then
	 * raises the divisor until the pixel count divided by the divisor squared is no more than
	 * twice the requested area. Example: a 2000x1000 image requested at 500x500 gives 1000/500 =
	 * 2. 2,000,000/4 = 500,000 is not above 500*500*2 = 500,000, so it returns 2. If the ratio
	 * rounds to 0, the quotient is infinite and the loop raises the divisor to at least 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int imgHeight = options.outHeight;
		int imgWidth = options.outWidth;
		int inSampleSize = 1;
		// An image that fits within both requested sides keeps a divisor of 1.
		if (imgHeight > reqHeight || imgWidth > reqWidth) {
			if (imgWidth > imgHeight)
				inSampleSize = Math.round((float) imgHeight
						/ (float) reqHeight);
			else
				inSampleSize = Math.round((float) imgWidth / (float) reqWidth);
			float totalSizePixels = imgHeight * imgWidth;
			// The loop has an empty body, so all its work is in the increment.
			for (float halfTheSize = reqWidth * reqHeight * 2; (totalSizePixels / (float) (inSampleSize * inSampleSize)) > halfTheSize; inSampleSize++)
				;
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmap(FileDescriptor fileDrawable,
			int requestWidth, int requestHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With this flag set, the first decode fills only outWidth and outHeight and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			options.inMutable = true;
		BitmapFactory.decodeFileDescriptor(fileDrawable, null, options);
		options.inSampleSize = calculateInSampleSize(options, requestWidth,
				requestHeight);
		// The flag must be cleared here, or the second decode would also return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fileDrawable, null, options);
	}

	/**
	 * Evaluated once when the class loads, so it keeps the storage path seen at that moment.
	 */
	private static String bookFolderPath = Environment
			.getExternalStorageDirectory().getPath() + File.separatorChar + "book";

	/**
	 * The returned path ends in a separator, so callers can append a file name directly.
	 */
	public static String getBookDirectory(Book book, Context context) {
		String userUid = null;
		AppPreferences userProfile = AppPreferences.getInstance(context);

		if (!book.getBookId().contains("_")) {
			userUid = userProfile.getUid();
		} else {
			userUid = userProfile.getCpBooksUid();
		}
		String path = bookFolderPath + File.separator
				+ "GRS9" + File.separatorChar
				+ book.getBookId() + File.separatorChar;
		return path;
	}


}
