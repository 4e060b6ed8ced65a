/*
 * Callback that ContentLoadTask invokes with the loaded navigation Library from onPostExecute.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import com.zendanor.bookstore.ncx.Library;

public interface ContentsLoadedListener {
	
	public void onContentsLoaded(Library library);
	
}
