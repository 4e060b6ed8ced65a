/*
 * Holds color resource ids as int constants. Reader code passes them to Resources.getColor, as
 * applyTheme in EpubBookManager does when it picks the page background for the white, sepia and
 * black themes.
 */
package com.zendanor.client.android.bookstore.reader;

/**
 * Each constant is a static final int set from a literal, so the compiler inlines its value into
 * every class that reads it, and those classes must be recompiled when a value changes.
 */
public final class ColorResIds {

	/**
	 * Page background for theme 2 in applyTheme, set together with the black header drawable.
	 */
	public static final int Black = 2131034118;

	public static final int Blue = 2131034115;

	public static final int Gray = 2131034124;

	public static final int Green = 2131034116;

	public static final int Magenta = 2131034119;

	public static final int Notebook_background = 2131034143;

	public static final int Notebook_tabs = 2131034138;

	public static final int Notebooklist_background = 2131034140;

	public static final int Red = 2131034114;

	/**
	 * Page background for theme 0, which getThemeFromPrefs returns when no theme has been saved.
	 */
	public static final int White = 2131034117;

	public static final int Yellow = 2131034120;

	public static final int actionbar_black = 2131034142;

	public static final int actionbar_white = 2131034141;

	public static final int app_splashscreen = 2131034144;

	public static final int bookamrk_list_text_color = 2131034125;

	public static final int button_selection_text = 2131034128;

	public static final int dark_gray = 2131034127;

	public static final int dark_gray1 = 2131034139;

	public static final int divider = 2131034126;

	public static final int enhanced_all_content_header_background = 2131034148;

	public static final int enhanced_all_content_header_txt = 2131034149;

	public static final int epubhorizontalpagedialog_seperator = 2131034154;

	public static final int grainsboro = 2131034112;

	public static final int imageshelf_chapter_list_selected_text = 2131034135;

	public static final int imageshelf_chapter_list_text = 2131034136;

	public static final int imageshelf_grid_image_title = 2131034137;

	public static final int light_blue = 2131034151;

	public static final int light_gray = 2131034150;

	public static final int line_separator = 2131034133;

	public static final int list_active_color = 2131034146;

	public static final int list_normal_color = 2131034147;

	public static final int main_background = 2131034121;

	public static final int main_background1 = 2131034122;

	public static final int radio_button_selected_color = 2131034152;

	public static final int radio_button_unselected_color = 2131034153;

	/**
	 * Page background for theme 1 in applyTheme, set together with the sepia header drawable.
	 */
	public static final int reader_sepia_backgroud = 2131034145;

	public static final int theme_color = 2131034113;

	public static final int toc_background = 2131034131;

	public static final int toc_content = 2131034129;

	public static final int toc_heading = 2131034130;

	public static final int toc_selection = 2131034132;

	public static final int transparent = 2131034123;

	public static final int transparent_dilog = 2131034134;
}
