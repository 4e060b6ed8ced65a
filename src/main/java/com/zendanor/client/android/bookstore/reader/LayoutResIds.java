/*
 * Holds two resource ids as int constants for reader code to look up.
 */
package com.zendanor.client.android.bookstore.reader;

public final class LayoutResIds {
	public static final int isLargeLayout = 2131165185;

	public static final int isTablet = 2131165184;
}
