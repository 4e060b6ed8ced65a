/*
 * Holds int constants, one per named dimension, that other code reads as DimenIds.name; nothing
 * here computes or changes them at run time. Most fields are compile-time constants, so javac
 * copies their literal values into every class that uses them. The two imageshelf description
 * heights are blank finals set in the static block, so callers instead read them from this class
 * when they are used. The 55 values fill the run 2131230720 to 2131230774 with no gap and no
 * repeat, so each name maps to its own number.
 */
package com.zendanor.client.android.bookstore.reader;

/**
 * Final and with only static members, so no instance carries state; with no constructor declared,
 * javac supplies a public no-argument one.
 */
public final class DimenIds {
    /**
     * Fields are declared in alphabetical order of name, not in order of value: this one holds
     * 2131230765 while the next holds 2131230724.
     */
    public static final int chapter_list_text_size = 2131230765;
    public static final int chapter_list_width = 2131230724;
    public static final int drawer_layout_fragment = 2131230736;
    public static final int enhamcedbook_childitem_text_left_margin = 2131230754;
    public static final int enhamcedbook_childitem_text_size = 2131230755;
    public static final int enhanced_all_content_fragment_left_margin = 2131230761;
    public static final int enhanced_booklist_childview_height = 2131230770;
    public static final int enhanced_booklist_childview_width = 2131230769;
    public static final int enhanced_booklist_view_height = 2131230767;
    public static final int enhanced_booklist_view_width = 2131230768;
    public static final int enhanced_list_childitem_view_width = 2131230773;
    public static final int enhanced_list_parent_box_text_size = 2131230747;
    public static final int enhanced_list_parent_chapter_name_left_margin = 2131230751;
    public static final int enhanced_list_parent_chapter_name_right_margin = 2131230752;
    public static final int enhanced_list_parent_chapter_name_textsize = 2131230750;
    public static final int enhanced_list_parent_layout_height = 2131230743;
    public static final int enhanced_list_parent_layout_margin_bottom = 2131230745;
    public static final int enhanced_list_parent_layout_margin_left = 2131230746;
    public static final int enhanced_list_parent_layout_margin_top = 2131230744;
    public static final int enhanced_list_parent_layout_width = 2131230742;
    public static final int enhanced_list_parent_text_height = 2131230766;
    public static final int enhanced_list_parent_text_size = 2131230764;
    public static final int enhanced_list_parent_view = 2131230774;
    public static final int enhanced_list_parentbox_text_view_height = 2131230749;
    public static final int enhanced_list_parentbox_text_view_width = 2131230748;
    public static final int enhanced_list_searchbox_height = 2131230753;
    public static final int enhanced_pinnedlist_childview_height = 2131230771;
    public static final int enhanced_pinnedlist_childview_width = 2131230772;
    public static final int enhanced_reader_all_fragment_container_top_margin = 2131230737;
    public static final int enhanced_reader_drawer_list_right_margin = 2131230741;
    public static final int enhanced_reader_enhanced_list_drawer_width = 2131230740;
    public static final int enhanced_reader_txt_sub_title_height = 2131230738;
    public static final int enhanced_reader_txt_sub_title_txt_size = 2131230739;
    public static final int epubChapterCount = 2131230763;
    public static final int epubPageCount = 2131230762;
    public static final int epub_setting_header_margin_top = 2131230731;
    public static final int font_quickaction = 2131230720;
    public static final int fragment_all_content_common_grid_width = 2131230756;
    public static final int fragment_all_content_selected_image_height = 2131230760;
    public static final int fragment_all_content_selected_image_width = 2131230759;
    public static final int grid_image_layout_height = 2131230758;
    public static final int grid_image_layout_width = 2131230757;
    public static final int grid_left_padding = 2131230722;
    public static final int grid_right_padding = 2131230723;
    public static final int grid_top_padding = 2131230721;
    /**
     * Has no initializer, so this is not a constant variable: it cannot serve as a switch case
     * label or an annotation value, and reading it triggers initialization of DimenIds. Java's
     * definite-assignment rules require the static block below to assign it exactly once.
     */
    public static final int imageshelf_full_description_collapse_height;
    public static final int imageshelf_full_description_expanded_height;
    public static final int imageshelf_full_title_height = 2131230725;
    public static final int imageshelf_full_title_text_height = 2131230726;
    public static final int publisher_icon_getbooktextsize = 2131230733;
    public static final int publisher_icon_size_imageview = 2131230732;
    public static final int text_size_epub_setting = 2131230729;
    public static final int text_size_epub_setting_small = 2131230730;
    public static final int text_size_epubreader_title = 2131230734;
    public static final int text_size_list_fragment = 2131230735;

    static {
        // A changed value here reaches callers at their next read, whereas a changed literal in a
        // field above reaches callers only once they are recompiled, since that value was copied
        // into them.
        imageshelf_full_description_collapse_height = 2131230728;
        imageshelf_full_description_expanded_height = 2131230727;
    }
}
