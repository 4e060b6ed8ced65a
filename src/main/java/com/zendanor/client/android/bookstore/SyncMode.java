/*
 * Names the sync stages, online or offline bookmarks and highlights, or none.
 */
package com.zendanor.client.android.bookstore;

enum SyncMode {

	ONLINE_BOOKMARK, ONLINE_HIGHLITES, OFFLINE_BOOKMARK, OFFLINE_HIGHLITES, NONE

}
