package com.zendanor.client.android.bsa.provider;

import android.provider.BaseColumns;

/**
 * Shared by the ebooks and bookshelf tables, which both key their rows by _id.
 */
public interface BookColumns extends BaseColumns {

}
