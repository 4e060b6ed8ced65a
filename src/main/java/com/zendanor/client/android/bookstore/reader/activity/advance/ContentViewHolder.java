/*
 * Holds the thumbnail ImageView found once per inflated grid cell.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.widget.ImageView;

class ContentViewHolder {
	ImageView coverImage;
	
	ContentViewHolder() {
		
	}
}
