/*
 * Names int constants for menus, copied into callers at compile time; values run from 2131492867
 * to 2131492887, and each _default name sits directly below its _sepia partner, such as 2131492869
 * and 2131492870.
 */
package com.zendanor.client.android.bookstore.reader;

public final class MenuIds {

	public static final int notebook_menu =2131492877;
	public static final int enhanced_epubreader_mainmenu_default=2131492867;
	public static final int enhanced_epubreader_mainmenu_sepia=2131492868;
	public static final int epubreader_mainmenu_default=2131492869;
	public static final int epubreader_mainmenu_sepia=2131492870;
	public static final int reader_mainmenu1 = 2131492880;
	public static final int webview_action_menu = 2131492886;
	public static final int webview_action_menu_m = 2131492887;
	public static final int main =2131492875;
}
