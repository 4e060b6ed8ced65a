/*
 * Gathers int constants, one per named drawable, that other code reads by name as
 * DrawableIds.field; the class only stores numbers and has no behavior. Names are declared in
 * alphabetical order and fall into families such as state pairs, numbered colour series and
 * per-theme variants. Of the fields, 49 are blank finals that get their values in the static block
 * at the end, and the rest carry their literal in the declaration. The two kinds differ for
 * callers: literal fields are compile-time constants copied into the caller's class file, while
 * block-assigned ones are read from this class at run time and first trigger its initialization.
 */
package com.zendanor.client.android.bookstore.reader;

/**
 * Final and with only static members, so no instance carries state; the implicit public
 * no-argument constructor can still create empty instances.
 */
public final class DrawableIds {
    public static final int action_item_btn = 2130837504;
    /**
     * A blank final like this one is not a constant expression, so unlike action_item_btn above it
     * cannot be a switch case label or an annotation argument. Java's definite-assignment rules
     * force the static block to give it exactly one value, and compilation fails if the block
     * misses it or assigns it twice.
     */
    public static final int actionbar_bg;
    public static final int add_notes_4 = 2130837506;
    public static final int app_bg = 2130837508;
    public static final int back_arrow = 2130837509;
    public static final int bookdeselect;
    public static final int bookselect;
    /**
     * The three brightness levels each have a plain and an _inactive constant, six in all, all
     * with literal values.
     */
    public static final int brightness_1 = 2130837513;
    public static final int brightness_1_inactive = 2130837514;
    public static final int brightness_2 = 2130837515;
    public static final int brightness_2_inactive = 2130837516;
    public static final int brightness_3 = 2130837517;
    public static final int brightness_3_inactive = 2130837518;
    /**
     * button_bg is assigned in the static block, but its highlighted partner has a literal, so of
     * the two only button_bg_highlighted is a compile-time constant; delete_button_bg and its
     * partner split the same way.
     */
    public static final int button_bg;
    public static final int button_bg_highlighted = 2130837520;
    public static final int button_icon_tab = 2130837521;
    public static final int button_left_highlighted = 2130837522;
    public static final int button_left_normal = 2130837523;
    public static final int button_middle_highlighted = 2130837524;
    public static final int button_middle_normal = 2130837525;
    public static final int button_right_highlighted = 2130837526;
    public static final int button_right_normal = 2130837527;
    public static final int cell_bg_active = 2130837528;
    public static final int cursor_left = 2130837531;
    public static final int cursor_right = 2130837532;
    public static final int delete_button_bg;
    public static final int delete_button_bg_highlighted = 2130837535;
    public static final int delete_icon = 2130837536;
    public static final int dialog_bg = 2130837537;
    public static final int dialog_shape = 2130837538;
    public static final int divider = 2130837539;
    public static final int down_arrow = 2130837540;
    public static final int downward_navigation = 2130837541;
    /**
     * Only drawer_shadow is set in the static block; the four side variants below it carry literal
     * values.
     */
    public static final int drawer_shadow;
    public static final int drawer_shadow_bottom = 2130837543;
    public static final int drawer_shadow_left = 2130837544;
    public static final int drawer_shadow_right = 2130837545;
    public static final int drawer_shadow_top = 2130837546;
    public static final int empty_textselectionhandler = 2130837547;
    public static final int encd_rdr_ab;
    public static final int enh_tab_back = 2130837549;
    public static final int enhanced_expand_list_selector = 2130837550;
    public static final int enhanced_list_chapter_header_rec = 2130837551;
    public static final int enhanced_reader_expandlist_selector = 2130837552;
    public static final int enhanced_reader_toc = 2130837553;
    public static final int enhanced_sepia_reader_toc = 2130837554;
    public static final int enhancedbook_mainlayout = 2130837555;
    public static final int epub3_play = 2130837556;
    public static final int epub_font_divider = 2130837557;
    public static final int epub_toc_back_selected = 2130837558;
    /**
     * The three epubhorizontaldialog backgrounds, one each for black, sepia and white, are all set
     * in the static block.
     */
    public static final int epubhorizontaldialogblack_bg;
    public static final int epubhorizontaldialogsepia_bg;
    public static final int epubhorizontaldialogwhite_bg;
    public static final int expanded_imagecaption_icon;
    public static final int font_settings_icon = 2130837564;
    public static final int font_size_minus = 2130837565;
    public static final int font_size_plus = 2130837566;
    public static final int forward_arrow_active_reader = 2130837567;
    public static final int forward_arrow_disabled_reader = 2130837568;
    public static final int forward_arrow_normal_reader = 2130837569;
    public static final int gradient_bg = 2130837570;
    public static final int gradient_bg_hover = 2130837571;
    /**
     * Five numbered highlight colours each pair a plain and a _selected constant, with all ten
     * assigned in the static block. The nocolor and underline pairs that follow use the same
     * plain/_selected pattern but carry literals.
     */
    public static final int highlights_color1;
    public static final int highlights_color1_selected;
    public static final int highlights_color2;
    public static final int highlights_color2_selected;
    public static final int highlights_color3;
    public static final int highlights_color3_selected;
    public static final int highlights_color4;
    public static final int highlights_color4_selected;
    public static final int highlights_color5;
    public static final int highlights_color5_selected;
    public static final int highlights_nocolor = 2130837582;
    public static final int highlights_nocolor_selected = 2130837583;
    public static final int highlights_underline = 2130837584;
    public static final int highlights_underline_selected = 2130837585;
    /**
     * home and ic_drawer are set in the static block, while the three ic_launcher variants carry
     * literal values.
     */
    public static final int home;
    public static final int ic_drawer;
    public static final int ic_launcher = 2130837592;
    public static final int ic_launcher_blue = 2130837593;
    public static final int ic_launcher_pink = 2130837594;
    /**
     * The icon_reader constants come in _highlighted and _normal pairs for bookmark, highlight,
     * notes and settings, and icon_search follows the same pair scheme.
     */
    public static final int icon_reader_bookmark_highlighted = 2130837602;
    public static final int icon_reader_bookmark_normal = 2130837603;
    public static final int icon_reader_highlight_highlighted = 2130837604;
    public static final int icon_reader_highlight_normal = 2130837605;
    public static final int icon_reader_notes_highlighted = 2130837606;
    public static final int icon_reader_notes_normal = 2130837607;
    public static final int icon_reader_settings_highlighted = 2130837608;
    public static final int icon_reader_settings_normal = 2130837609;
    public static final int icon_search_highlighted = 2130837610;
    public static final int icon_search_normal = 2130837611;
    public static final int icon_toc = 2130837612;
    public static final int iconshare = 2130837614;
    public static final int image_shelf_icon = 2130837616;
    public static final int imageshelf_chapter_list_active = 2130837617;
    public static final int imageshelf_chapter_list_normal = 2130837618;
    public static final int imageshelf_chapter_list_selecter = 2130837619;
    public static final int imageshelf_chapter_list_text_color_selecter = 2130837620;
    /**
     * These active and normal image backgrounds are blank finals, while the imageshelf constants
     * around them have literals, so of that family only these two are read from the class at run
     * time.
     */
    public static final int imageshelf_image_bg_active;
    public static final int imageshelf_image_bg_normal;
    public static final int imageshelf_repeating_bg = 2130837623;
    public static final int imageshelf_row_item_background = 2130837624;
    public static final int list_selector = 2130837626;
    public static final int list_text_color_change = 2130837627;
    public static final int menu_bookmark_icon = 2130837629;
    public static final int menu_bookmark_icon_heighlight = 2130837630;
    public static final int menu_bookmarklist_icon = 2130837631;
    public static final int menu_brightness_icon = 2130837632;
    public static final int menu_gotopage_icon = 2130837633;
    public static final int menu_search_icon = 2130837634;
    public static final int menu_search_icon_new = 2130837635;
    public static final int menu_toc_icon = 2130837636;
    public static final int navigation_horizontal = 2130837637;
    public static final int navigation_vertical = 2130837638;
    public static final int next_navigation_button = 2130837639;
    public static final int no_media_available = 2130837640;
    public static final int notebook_search = 2130837641;
    public static final int notebook_sync = 2130837642;
    public static final int notebook_sync_selected = 2130837643;
    public static final int page_bookmark = 2130837644;
    public static final int page_layout_double = 2130837645;
    public static final int page_layout_single = 2130837646;
    public static final int pagination_down = 2130837647;
    public static final int pagination_down_inactive = 2130837648;
    public static final int pagination_drag = 2130837649;
    public static final int pagination_up = 2130837650;
    public static final int pagination_up_inactive = 2130837651;
    public static final int popup = 2130837652;
    /**
     * The previous_arrow trio of active, disabled and normal states mirrors the forward_arrow trio
     * above, and all six are literals.
     */
    public static final int previous_arrow_active_reader = 2130837655;
    public static final int previous_arrow_disabled_reader = 2130837656;
    public static final int previous_arrow_normal_reader = 2130837657;
    public static final int previous_navigation_button = 2130837658;
    /**
     * quickcontact_slider_btn has four state variants, normal, on, pressed and selected, all with
     * literals.
     */
    public static final int quickcontact_slider_btn = 2130837660;
    public static final int quickcontact_slider_btn_normal = 2130837661;
    public static final int quickcontact_slider_btn_on = 2130837662;
    public static final int quickcontact_slider_btn_pressed = 2130837663;
    public static final int quickcontact_slider_btn_selected = 2130837664;
    /**
     * The bookmark pair and the three reader_header variants, plain, black and sepia, are blank
     * finals, while the reader_ constants from reader_more_icon on are literals.
     */
    public static final int reader_bookmark;
    public static final int reader_bookmark_selected;
    public static final int reader_header;
    public static final int reader_header_black;
    public static final int reader_header_sepia;
    public static final int reader_more_icon = 2130837675;
    public static final int reader_notebook = 2130837676;
    public static final int reader_search = 2130837677;
    public static final int reader_seekbar_progress = 2130837678;
    public static final int reader_seekbar_thumb = 2130837679;
    public static final int reader_setting = 2130837680;
    public static final int rectangle_light_grey_border = 2130837681;
    public static final int round_popup_transparent = 2130837682;
    public static final int rounded_cornered_white_bg_middle = 2130837683;
    public static final int search_box = 2130837689;
    public static final int selection_handle = 2130837690;
    public static final int selector_tab_click = 2130837692;
    public static final int sepia_image_shelf_icon = 2130837693;
    /**
     * Of the sepia_reader constants, only the bookmark is set in the static block; notebook,
     * search and setting have literals.
     */
    public static final int sepia_reader_bookmark;
    public static final int sepia_reader_notebook = 2130837695;
    public static final int sepia_reader_search = 2130837696;
    public static final int sepia_reader_setting = 2130837697;
    /**
     * settings_color1 to settings_color5 are five literal constants, numbered like the five
     * highlights_color constants but separate fields with their own values.
     */
    public static final int settings_color1 = 2130837698;
    public static final int settings_color2 = 2130837699;
    public static final int settings_color3 = 2130837700;
    public static final int settings_color4 = 2130837701;
    public static final int settings_color5 = 2130837702;
    public static final int settings_divider = 2130837703;
    public static final int settings_popup = 2130837704;
    public static final int shape_rectangle = 2130837705;
    public static final int shrink_imagecaption_icon;
    public static final int sort;
    public static final int sort_selected;
    public static final int store_button_delete = 2130837722;
    public static final int store_button_selector = 2130837723;
    public static final int tab_bookmark_icon = 2130837725;
    public static final int tab_delete_icon_new = 2130837726;
    public static final int tab_delete_icon_new_selected = 2130837727;
    public static final int tab_delete_selector = 2130837728;
    public static final int tab_done_button = 2130837729;
    /**
     * Six numbered footer selectors plus a sort selector, all literal.
     */
    public static final int tab_footer_selector1 = 2130837730;
    public static final int tab_footer_selector2 = 2130837731;
    public static final int tab_footer_selector3 = 2130837732;
    public static final int tab_footer_selector4 = 2130837733;
    public static final int tab_footer_selector5 = 2130837734;
    public static final int tab_footer_selector6 = 2130837735;
    public static final int tab_footer_selectorsort = 2130837736;
    /**
     * tab_highlight has five colours, blue, green, red, violet and yellow, while tab_note below
     * has six because it adds white; all eleven are assigned in the static block, so code that
     * maps a colour to one of these cannot assume the two sets line up.
     */
    public static final int tab_highlight_blue;
    public static final int tab_highlight_green;
    public static final int tab_highlight_red;
    public static final int tab_highlight_violet;
    public static final int tab_highlight_yellow;
    public static final int tab_note_blue;
    public static final int tab_note_green;
    public static final int tab_note_red;
    public static final int tab_note_violet;
    public static final int tab_note_white;
    public static final int tab_note_yellow;
    public static final int tab_notebook_icon = 2130837748;
    public static final int tab_notebook_search = 2130837749;
    public static final int tab_pencil_icon = 2130837750;
    public static final int tab_pencil_icon_selected = 2130837751;
    public static final int tab_pencil_selector = 2130837752;
    public static final int tab_rounded_footer = 2130837753;
    public static final int tab_rounded_header = 2130837754;
    public static final int tab_sync_selector = 2130837755;
    public static final int theme_black = 2130837756;
    public static final int theme_sepia = 2130837757;
    public static final int theme_white = 2130837758;
    public static final int toc_background_selected = 2130837759;
    /**
     * underline and underline_selected are blank finals, separate from highlights_underline and
     * its _selected partner, which have literals.
     */
    public static final int underline;
    public static final int underline_selected;
    public static final int up_arrow = 2130837763;
    public static final int upward_navigation_image = 2130837764;
    /**
     * Both video placeholder states are blank finals set at the end of the static block.
     */
    public static final int video_placeholder_active;
    public static final int video_placeholder_normal;

    static {
        // Runs once, when the JVM initializes DrawableIds, and gives each of the 49 blank finals
        // declared above its single value; the assignments follow the declaration order of the
        // fields.
        actionbar_bg = 2130837505;
        bookdeselect = 2130837511;
        bookselect = 2130837512;
        button_bg = 2130837519;
        delete_button_bg = 2130837534;
        drawer_shadow = 2130837542;
        encd_rdr_ab = 2130837548;
        epubhorizontaldialogblack_bg = 2130837559;
        epubhorizontaldialogsepia_bg = 2130837560;
        epubhorizontaldialogwhite_bg = 2130837561;
        expanded_imagecaption_icon = 2130837563;
        // The ten highlight assignments alternate plain and _selected, and each _selected value is
        // one above its plain colour, for example 2130837572 and 2130837573 for colour 1.
        highlights_color1 = 2130837572;
        highlights_color1_selected = 2130837573;
        highlights_color2 = 2130837574;
        highlights_color2_selected = 2130837575;
        highlights_color3 = 2130837576;
        highlights_color3_selected = 2130837577;
        highlights_color4 = 2130837578;
        highlights_color4_selected = 2130837579;
        highlights_color5 = 2130837580;
        highlights_color5_selected = 2130837581;
        home = 2130837587;
        ic_drawer = 2130837590;
        imageshelf_image_bg_active = 2130837621;
        imageshelf_image_bg_normal = 2130837622;
        reader_bookmark = 2130837670;
        reader_bookmark_selected = 2130837671;
        reader_header = 2130837672;
        reader_header_black = 2130837673;
        reader_header_sepia = 2130837674;
        sepia_reader_bookmark = 2130837694;
        shrink_imagecaption_icon = 2130837706;
        sort = 2130837716;
        sort_selected = 2130837717;
        // The tab_highlight values run from 2130837737 to 2130837741, and tab_note continues
        // straight on from 2130837742 to 2130837747, giving eleven consecutive numbers in
        // declaration order.
        tab_highlight_blue = 2130837737;
        tab_highlight_green = 2130837738;
        tab_highlight_red = 2130837739;
        tab_highlight_violet = 2130837740;
        tab_highlight_yellow = 2130837741;
        tab_note_blue = 2130837742;
        tab_note_green = 2130837743;
        tab_note_red = 2130837744;
        tab_note_violet = 2130837745;
        tab_note_white = 2130837746;
        tab_note_yellow = 2130837747;
        // A changed value in this block reaches callers at their next read without recompiling
        // them, whereas a changed literal in a declaration above reaches only callers compiled
        // after the change.
        underline = 2130837761;
        underline_selected = 2130837762;
        video_placeholder_active = 2130837765;
        video_placeholder_normal = 2130837766;
    }
}
