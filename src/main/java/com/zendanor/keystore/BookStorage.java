/*
 * Tests downloaded books for a publisher code of zero.
 */
package com.zendanor.keystore;

import android.os.Environment;

import com.zendanor.client.android.bsa.database.model.DownloadedBook;

import java.io.File;

public class BookStorage {
	
	private static String bookPath = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separatorChar + "book";
	
	

	
	public static boolean isZeroCode(DownloadedBook book) {
		
		
		// Trims and then compares the text, so " 0 " matches but "00" does not, and a null
		// publisher throws.
		return book.getPublisher().trim().equals(Integer.toString(0));
		

	}

}
