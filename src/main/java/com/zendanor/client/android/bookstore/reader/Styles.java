/*
 * Maps each style name to a fixed int through public static final fields and no methods. As
 * constant expressions, the values are compiled into each using class, so a changed number takes
 * effect only after recompiling it.
 */
package com.zendanor.client.android.bookstore.reader;

public final class Styles {
	/**
	 * Capitals sort first in ASCII, so this precedes button_delete; values span 0x7f0b0000
	 * (custom_list) to 0x7f0b001b.
	 */
	public static final int ButtonAppTheme = 0x7f0b0016;
	public static final int NoteBookDialog = 0x7f0b0014;
	public static final int button_delete = 0x7f0b000b;
	public static final int button_normal = 0x7f0b0007;
	public static final int custom_list = 0x7f0b0000;
	public static final int epub_dialog_animation = 0x7f0b0019;
	public static final int epub_font_dialog = 0x7f0b0005;
	public static final int epub_font_list = 0x7f0b0002;
	public static final int epub_reader_goto_dialog = 0x7f0b001b;
	public static final int epub_toc_dialog = 0x7f0b0001;
	public static final int epub_toc_list = 0x7f0b0004;
	public static final int imageshelf_list_text = 0x7f0b000f;
	public static final int list_text_large = 0x7f0b000d;
	public static final int list_text_normal = 0x7f0b000c;
	public static final int list_text_xlarge = 0x7f0b000e;
	public static final int note_popup_animation = 0x7f0b0018;
	/**
	 * Values rise normal, large, xlarge (0x7f0b0008 to 0x7f0b000a), unlike the name order.
	 */
	public static final int page_heading_large = 0x7f0b0009;
	public static final int page_heading_normal = 0x7f0b0008;
	public static final int page_heading_xlarge = 0x7f0b000a;
	public static final int quick_action_item_style = 0x7f0b0012;
	public static final int reader_full_screen_dialog = 0x7f0b0006;
	public static final int reader_goto_dialog = 0x7f0b001a;
	public static final int retail_dialog_theme = 0x7f0b0010;
	public static final int text_normal = 0x7f0b0003;
	public static final int text_view_depth_big = 0x7f0b0013;
	public static final int text_view_depth_small_for_epub = 0x7f0b0017;
	public static final int transparent_dialog_theme = 0x7f0b0011;
	public static final int window_animation = 0x7f0b0015;

}
