/*
 * Maps each name to a fixed int, with one public static final field per entry and no methods, so
 * callers read Strings.name directly and nothing is computed at run time. Every field is a
 * constant expression, so the Java compiler copies its value into each class that uses it, and a
 * changed number reaches those classes only after they are recompiled. Fields appear in ASCII
 * order of their names, but the values follow no such order, so a field's position says nothing
 * about its number.
 */
package com.zendanor.client.android.bookstore.reader;

/**
 * Final, so it cannot be extended, and every member is static, so no instance is needed to read a
 * value. The compiler rejects a repeated name but not a repeated value, so two fields given the
 * same number would still compile.
 */
public final class Strings {
	/**
	 * Comes first because ASCII puts capitals before lower case: 'S' is 0x53 and 'a' is 0x61. The
	 * same rule later places text_Add ahead of text_alignment.
	 */
	public static final int Search_head = 0x7f060008;
	/**
	 * Name order and value order differ even in this small group: about_title, listed last, has
	 * the smallest value, 0x7f0600e9, while about_thanks_title just above it has the largest,
	 * 0x7f0600ee.
	 */
	public static final int about_3dparty_title = 0x7f0600ec;
	public static final int about_changelog_title = 0x7f0600ed;
	public static final int about_commmon_title = 0x7f0600ea;
	public static final int about_license_title = 0x7f0600eb;
	public static final int about_thanks_title = 0x7f0600ee;
	public static final int about_title = 0x7f0600e9;
	/**
	 * Sorts after every about_ name because '_' is 0x5F and 'u' is 0x75, yet its value 0x7f06008c
	 * lies far below that group's 0x7f0600e9 to 0x7f0600ee, so a shared prefix does not imply
	 * nearby numbers.
	 */
	public static final int aboutus = 0x7f06008c;
	public static final int account = 0x7f060087;
	/**
	 * add_bookmark_name, 0x7f0600c6, opens a consecutive run through bookmark_start, bookmark_end,
	 * bookmark_invalid_page, bookmarks_title and the clear_bookmarks_ and del_bookmark_ pairs,
	 * ending at 0x7f0600ce, even though alphabetical order scatters these fields.
	 */
	public static final int add_bookmark_name = 0x7f0600c6;
	public static final int all = 0x7f06014f;
	public static final int allbooks = 0x7f060088;
	public static final int apply_settings = 0x7f060046;
	/**
	 * book_currupted and book_currupted0 are separate fields with unrelated values, 0x7f06000c and
	 * 0x7f060031. A caller names one of them exactly, and renaming either breaks compilation of
	 * each class that refers to it.
	 */
	public static final int book_cant_open = 0x7f060151;
	public static final int book_currupted = 0x7f06000c;
	public static final int book_currupted0 = 0x7f060031;
	public static final int book_not_available = 0x7f060152;
	/**
	 * Lands between the book_ and bookmark_ names: at the fifth character '_' (0x5F) sorts before
	 * 'c' (0x63), and 'c' before 'm'.
	 */
	public static final int bookcase_shelves = 0x7f0600da;
	public static final int bookmark_deleted = 0x7f060034;
	public static final int bookmark_description = 0x7f060022;
	public static final int bookmark_edit_confirm = 0x7f060025;
	public static final int bookmark_edit_description = 0x7f060024;
	public static final int bookmark_edit_summary = 0x7f060023;
	public static final int bookmark_end = 0x7f0600c8;
	public static final int bookmark_invalid_page = 0x7f0600c9;
	public static final int bookmark_start = 0x7f0600c7;
	public static final int bookmark_summary = 0x7f060021;
	public static final int bookmarks_title = 0x7f0600ca;
	/**
	 * btn_txt_delete, btn_txt_deleted and btn_txt_done take 0x7f060026 to 0x7f060028 in name
	 * order, while btn_downloading, sorted before them, holds 0x7f060150.
	 */
	public static final int btn_downloading = 0x7f060150;
	public static final int btn_txt_delete = 0x7f060026;
	public static final int btn_txt_deleted = 0x7f060027;
	public static final int btn_txt_done = 0x7f060028;
	public static final int button_goto_page = 0x7f060097;
	public static final int category = 0x7f06014d;
	public static final int chart = 0x7f060159;
	/**
	 * In each _text/_title pair the name order puts _text first ('e' before 'i'), but _title holds
	 * the lower value: clear_bookmarks_ uses 0x7f0600cb and 0x7f0600cc, clear_recent_ 0x7f0600cf
	 * and 0x7f0600d0.
	 */
	public static final int clear_bookmarks_text = 0x7f0600cc;
	public static final int clear_bookmarks_title = 0x7f0600cb;
	public static final int clear_recent_text = 0x7f0600d0;
	public static final int clear_recent_title = 0x7f0600cf;
	/**
	 * Eleven of these twelve fields fill 0x7f0600ef to 0x7f0600f9 without gaps;
	 * content_description_searchbook instead sits at 0x7f06013f, next to menu_searchbook at
	 * 0x7f06013e.
	 */
	public static final int content_description_browser = 0x7f0600f1;
	public static final int content_description_clear = 0x7f0600f2;
	public static final int content_description_home = 0x7f0600f7;
	public static final int content_description_icon = 0x7f0600ef;
	public static final int content_description_left = 0x7f0600f5;
	public static final int content_description_library = 0x7f0600f0;
	public static final int content_description_recent = 0x7f0600f9;
	public static final int content_description_right = 0x7f0600f6;
	public static final int content_description_searchbook = 0x7f06013f;
	public static final int content_description_settings = 0x7f0600f3;
	public static final int content_description_thumb = 0x7f0600f4;
	public static final int content_description_up = 0x7f0600f8;
	public static final int content_providor = 0x7f060032;
	public static final int del_bookmark_text = 0x7f0600ce;
	public static final int del_bookmark_title = 0x7f0600cd;
	public static final int desc = 0x7f060158;
	public static final int dialog_title_goto_page = 0x7f060096;
	public static final int download_again = 0x7f060153;
	/**
	 * drawer_close is listed before drawer_open yet holds the higher value, 0x7f06015b against
	 * 0x7f06015a.
	 */
	public static final int drawer_close = 0x7f06015b;
	public static final int drawer_open = 0x7f06015a;
	/**
	 * The five tabs occupy 0x7f06015e to 0x7f060162, but not in name order: video takes
	 * 0x7f060160, between images at 0x7f06015f and list_and_chart at 0x7f060161.
	 */
	public static final int enhanced_reader_tab_all = 0x7f06015e;
	public static final int enhanced_reader_tab_images = 0x7f06015f;
	public static final int enhanced_reader_tab_list_and_chart = 0x7f060161;
	public static final int enhanced_reader_tab_slide = 0x7f060162;
	public static final int enhanced_reader_tab_video = 0x7f060160;
	/**
	 * No numeric span covers just the error_ fields: msg_bookmark_added, 0x7f06002b, falls between
	 * error_already_bookmark at 0x7f06002a and error_add_bookmark at 0x7f06002c.
	 */
	public static final int error_add_bookmark = 0x7f06002c;
	public static final int error_already_bookmark = 0x7f06002a;
	public static final int error_book_not_found = 0x7f06001d;
	public static final int error_close = 0x7f0600a8;
	public static final int error_page_out_of_rande = 0x7f0600fc;
	public static final int faq = 0x7f06008b;
	public static final int font_header_style = 0x7f060042;
	public static final int font_size = 0x7f060044;
	public static final int font_style = 0x7f060045;
	public static final int fullscreen_register_text = 0x7f06014c;
	/**
	 * The lowest values go to unrelated names: parsing_exception 0x7f060000, network 0x7f060001,
	 * network_not_available 0x7f060002, then these gsm_ fields at 0x7f060003 and 0x7f060004, and
	 * txt_ok 0x7f060005.
	 */
	public static final int gsm_message_header = 0x7f060003;
	public static final int gsm_network_not_available = 0x7f060004;
	public static final int header_title = 0x7f060029;
	public static final int image_description = 0x7f060036;
	public static final int image_title = 0x7f060035;
	public static final int imageshelf_activity_title = 0x7f060037;
	/**
	 * Values run author, publisher, isbn (0x7f06002d, 0x7f06002e, 0x7f06002f), while alphabetical
	 * order lists isbn second.
	 */
	public static final int info_book_author = 0x7f06002d;
	public static final int info_book_isbn = 0x7f06002f;
	public static final int info_book_publisher = 0x7f06002e;
	public static final int last_read_string = 0x7f060050;
	/**
	 * Each list_ group shares its second word; here values run opposite to names, with by_width at
	 * 0x7f060099, by_height at 0x7f06009a and auto at 0x7f06009b.
	 */
	public static final int list_align_auto = 0x7f06009b;
	public static final int list_align_by_height = 0x7f06009a;
	public static final int list_align_by_width = 0x7f060099;
	/**
	 * none holds the group's lowest value, 0x7f0600b5, and simple, dynamic, natural, slider,
	 * fader, squeezer follow consecutively to 0x7f0600bb, an order unrelated to the names.
	 */
	public static final int list_animation_curler_dynamic = 0x7f0600b7;
	public static final int list_animation_curler_natural = 0x7f0600b8;
	public static final int list_animation_curler_simple = 0x7f0600b6;
	public static final int list_animation_fader = 0x7f0600ba;
	public static final int list_animation_none = 0x7f0600b5;
	public static final int list_animation_slider = 0x7f0600b9;
	public static final int list_animation_squeezer = 0x7f0600bb;
	/**
	 * Names compare as text, not as numbers, so "1024" precedes "128" because '0' sorts before
	 * '2', and 64 comes last; the values 0x7f060117 to 0x7f06011b instead rise with the size in
	 * the name, 64 lowest.
	 */
	public static final int list_bitmapsize_1024 = 0x7f06011b;
	public static final int list_bitmapsize_128 = 0x7f060118;
	public static final int list_bitmapsize_256 = 0x7f060119;
	public static final int list_bitmapsize_512 = 0x7f06011a;
	public static final int list_bitmapsize_64 = 0x7f060117;
	/**
	 * delete_book_settings sorts before delete_bookmarks because '_' (0x5F) is below 'm' (0x6D),
	 * but its value 0x7f0600e0 is one above that of delete_bookmarks.
	 */
	public static final int list_clear_recent_mode_clear_recent_list = 0x7f0600de;
	public static final int list_clear_recent_mode_delete_book_settings = 0x7f0600e0;
	public static final int list_clear_recent_mode_delete_bookmarks = 0x7f0600df;
	public static final int list_clear_recent_mode_delete_cached_data = 0x7f0600e1;
	public static final int list_decodemode_low = 0x7f0600d7;
	public static final int list_decodemode_native = 0x7f0600d5;
	public static final int list_decodemode_normal = 0x7f0600d6;
	/**
	 * Suffix n maps to 0x7f06007c plus n, so mode 3 is 0x7f06007f and mode 5 is 0x7f060081.
	 */
	public static final int list_djvu_rendering_mode_0 = 0x7f06007c;
	public static final int list_djvu_rendering_mode_1 = 0x7f06007d;
	public static final int list_djvu_rendering_mode_2 = 0x7f06007e;
	public static final int list_djvu_rendering_mode_3 = 0x7f06007f;
	public static final int list_djvu_rendering_mode_4 = 0x7f060080;
	public static final int list_djvu_rendering_mode_5 = 0x7f060081;
	public static final int list_docviewtype_base = 0x7f060108;
	public static final int list_docviewtype_surface = 0x7f060109;
	/**
	 * Values rise with size from tiny at 0x7f06012e to huge at 0x7f060132, while the listing is
	 * alphabetical, putting huge first.
	 */
	public static final int list_fontsize_huge = 0x7f060132;
	public static final int list_fontsize_large = 0x7f060131;
	public static final int list_fontsize_normal = 0x7f060130;
	public static final int list_fontsize_small = 0x7f06012f;
	public static final int list_fontsize_tiny = 0x7f06012e;
	public static final int list_rotation_auto = 0x7f060082;
	public static final int list_rotation_land = 0x7f060083;
	public static final int list_rotation_port = 0x7f060084;
	/**
	 * As with font sizes, values follow rank, lowest at 0x7f06010c up to highest at 0x7f060110,
	 * not the listed order.
	 */
	public static final int list_thread_priority_higher = 0x7f06010f;
	public static final int list_thread_priority_highest = 0x7f060110;
	public static final int list_thread_priority_lower = 0x7f06010d;
	public static final int list_thread_priority_lowest = 0x7f06010c;
	public static final int list_thread_priority_normal = 0x7f06010e;
	public static final int list_viewmode_horizontal_scroll = 0x7f0600e3;
	public static final int list_viewmode_single_page = 0x7f0600e4;
	public static final int list_viewmode_vertical_scroll = 0x7f0600e2;
	/**
	 * menu_close (0x7f060085) to menu_about (0x7f060095) is one consecutive run that also holds
	 * account at 0x7f060087 and faq at 0x7f06008b, while menu_insert and menu_delete sit far below
	 * at 0x7f06001f and 0x7f060020.
	 */
	public static final int menu_about = 0x7f060095;
	public static final int menu_add_bookmark = 0x7f060093;
	public static final int menu_booksettings = 0x7f060091;
	public static final int menu_cleanrecent = 0x7f060092;
	public static final int menu_close = 0x7f060085;
	public static final int menu_delete = 0x7f060020;
	public static final int menu_goto_page = 0x7f060086;
	public static final int menu_insert = 0x7f06001f;
	public static final int menu_key_bindings = 0x7f0600ff;
	public static final int menu_nightmode = 0x7f06008f;
	public static final int menu_outline = 0x7f06008d;
	public static final int menu_searchbook = 0x7f06013e;
	public static final int menu_settings = 0x7f060090;
	public static final int menu_tap_configuration = 0x7f0600fe;
	public static final int menu_thumbnail = 0x7f060094;
	public static final int menu_zoom = 0x7f06008e;
	public static final int msg_bookmark_added = 0x7f06002b;
	public static final int msg_bookmark_removed = 0x7f06003f;
	public static final int msg_getting_page_size = 0x7f0600fd;
	public static final int msg_loading = 0x7f060033;
	public static final int navigation = 0x7f060049;
	public static final int network = 0x7f060001;
	public static final int network_not_available = 0x7f060002;
	/**
	 * next_chapter, prev_chapter and no_more_chapter hold consecutive values 0x7f06000d to
	 * 0x7f06000f although the listing spreads them far apart.
	 */
	public static final int next_chapter = 0x7f06000d;
	public static final int no_bookmarks = 0x7f06001e;
	public static final int no_media_available = 0x7f060163;
	public static final int no_more_chapter = 0x7f06000f;
	public static final int no_space_left_on_device = 0x7f060154;
	public static final int notebook_cancel = 0x7f06003c;
	public static final int notebook_delete = 0x7f06003d;
	public static final int notebook_edit = 0x7f06003b;
	public static final int open_book = 0x7f06004e;
	public static final int openinreader = 0x7f060164;
	public static final int outline_missed = 0x7f0600fb;
	public static final int outline_title = 0x7f0600fa;
	public static final int page_layout = 0x7f06004a;
	public static final int parsing_exception = 0x7f060000;
	public static final int password_cancel = 0x7f0600ab;
	public static final int password_ok = 0x7f0600aa;
	public static final int password_text = 0x7f0600a9;
	public static final int pg_no = 0x7f060157;
	public static final int popup_heading = 0x7f06015c;
	public static final int popup_search_hint = 0x7f06015d;
	/**
	 * In most pref_ pairs the _summary value is the _title value plus one, as with 0x7f06009c and
	 * 0x7f06009d here; the _category fields are where this most often fails.
	 */
	public static final int pref_align_summary = 0x7f06009d;
	public static final int pref_align_title = 0x7f06009c;
	public static final int pref_animationtype_summary = 0x7f0600b4;
	public static final int pref_animationtype_title = 0x7f0600b3;
	public static final int pref_bitmapsize_summary = 0x7f060116;
	public static final int pref_bitmapsize_title = 0x7f060115;
	/**
	 * Has no _title suffix; its partner pref_book_category_summary holds the next value,
	 * 0x7f0600b2.
	 */
	public static final int pref_book_category = 0x7f0600b1;
	public static final int pref_book_category_summary = 0x7f0600b2;
	public static final int pref_brautoscandir_summary = 0x7f060061;
	public static final int pref_brautoscandir_title = 0x7f060060;
	public static final int pref_brbrfiletypesscreen_summary = 0x7f060063;
	public static final int pref_brbrfiletypesscreen_title = 0x7f060062;
	/**
	 * The file-type pairs fill 0x7f060064 to 0x7f060079 two at a time, but
	 * pref_brfiletypespecificpdf_ and pref_brfiletypespecificfb2_ sit apart at 0x7f060122 and
	 * 0x7f06012a.
	 */
	public static final int pref_brfiletypecbr_summary = 0x7f060071;
	public static final int pref_brfiletypecbr_title = 0x7f060070;
	public static final int pref_brfiletypecbz_summary = 0x7f06006f;
	public static final int pref_brfiletypecbz_title = 0x7f06006e;
	public static final int pref_brfiletypedjv_summary = 0x7f060067;
	public static final int pref_brfiletypedjv_title = 0x7f060066;
	public static final int pref_brfiletypedjvu_summary = 0x7f060065;
	public static final int pref_brfiletypedjvu_title = 0x7f060064;
	public static final int pref_brfiletypefb2_summary = 0x7f060073;
	public static final int pref_brfiletypefb2_title = 0x7f060072;
	public static final int pref_brfiletypefb2_zip_summary = 0x7f060075;
	public static final int pref_brfiletypefb2_zip_title = 0x7f060074;
	public static final int pref_brfiletypeoxps_summary = 0x7f06006d;
	public static final int pref_brfiletypeoxps_title = 0x7f06006c;
	public static final int pref_brfiletypepdf_summary = 0x7f060069;
	public static final int pref_brfiletypepdf_title = 0x7f060068;
	public static final int pref_brfiletypespecific_summary = 0x7f060077;
	public static final int pref_brfiletypespecific_title = 0x7f060076;
	public static final int pref_brfiletypespecificdjvu_summary = 0x7f060079;
	public static final int pref_brfiletypespecificdjvu_title = 0x7f060078;
	public static final int pref_brfiletypespecificfb2_summary = 0x7f06012b;
	public static final int pref_brfiletypespecificfb2_title = 0x7f06012a;
	public static final int pref_brfiletypespecificpdf_summary = 0x7f060123;
	public static final int pref_brfiletypespecificpdf_title = 0x7f060122;
	public static final int pref_brfiletypexps_summary = 0x7f06006b;
	public static final int pref_brfiletypexps_title = 0x7f06006a;
	/**
	 * An exception to the plus-one pairing: this field holds 0x7f06005f while its summary holds
	 * 0x7f0600b0; pref_render_category (0x7f06005e) and pref_ui_category (0x7f060051) likewise lie
	 * far from summaries 0x7f0600af and 0x7f0600ac.
	 */
	public static final int pref_browser_category = 0x7f06005f;
	public static final int pref_browser_category_summary = 0x7f0600b0;
	public static final int pref_croppages_summary = 0x7f0600e6;
	public static final int pref_croppages_title = 0x7f0600e5;
	/**
	 * pref_customdpi_, pref_xdpi_ and pref_ydpi_ together take six consecutive values, 0x7f060124
	 * to 0x7f060129.
	 */
	public static final int pref_customdpi_summary = 0x7f060125;
	public static final int pref_customdpi_title = 0x7f060124;
	public static final int pref_decodemode_summary = 0x7f0600d4;
	public static final int pref_decodemode_title = 0x7f0600d3;
	public static final int pref_decodethread_priority_summary = 0x7f06010b;
	public static final int pref_decodethread_priority_title = 0x7f06010a;
	public static final int pref_djvu_rendering_mode_summary = 0x7f06007b;
	public static final int pref_djvu_rendering_mode_title = 0x7f06007a;
	public static final int pref_docviewtype_summary = 0x7f060107;
	public static final int pref_docviewtype_title = 0x7f060106;
	public static final int pref_drawthread_priority_summary = 0x7f060112;
	public static final int pref_drawthread_priority_title = 0x7f060111;
	public static final int pref_earlyrecycling_summary = 0x7f06011f;
	public static final int pref_earlyrecycling_title = 0x7f06011e;
	public static final int pref_fb2hyphen_summary = 0x7f060134;
	public static final int pref_fb2hyphen_title = 0x7f060133;
	public static final int pref_fontsize_summary = 0x7f06012d;
	public static final int pref_fontsize_title = 0x7f06012c;
	public static final int pref_fullscreen_summary = 0x7f060055;
	public static final int pref_fullscreen_title = 0x7f060054;
	public static final int pref_hwa_enabled_summary = 0x7f060114;
	public static final int pref_hwa_enabled_title = 0x7f060113;
	public static final int pref_keepscreenon_summary = 0x7f0600c3;
	public static final int pref_keepscreenon_title = 0x7f0600c2;
	public static final int pref_loadrecent_summary = 0x7f0600c5;
	public static final int pref_loadrecent_title = 0x7f0600c4;
	public static final int pref_lowlevel_category = 0x7f060104;
	public static final int pref_lowlevel_category_summary = 0x7f060105;
	public static final int pref_maximagesize_summary = 0x7f0600d9;
	public static final int pref_maximagesize_title = 0x7f0600d8;
	public static final int pref_memory_category = 0x7f0600c0;
	public static final int pref_memory_category_summary = 0x7f0600c1;
	public static final int pref_nightmode_summary = 0x7f0600a7;
	public static final int pref_nightmode_title = 0x7f0600a6;
	public static final int pref_pageintitle_summary = 0x7f0600ae;
	public static final int pref_pageintitle_title = 0x7f0600ad;
	public static final int pref_pagesinmemory_summary = 0x7f0600a1;
	public static final int pref_pagesinmemory_title = 0x7f0600a0;
	public static final int pref_performance_category = 0x7f060102;
	public static final int pref_performance_category_summary = 0x7f060103;
	public static final int pref_reloadduringzoom_summary = 0x7f060121;
	public static final int pref_reloadduringzoom_title = 0x7f060120;
	public static final int pref_render_category = 0x7f06005e;
	public static final int pref_render_category_summary = 0x7f0600af;
	public static final int pref_rotation_summary = 0x7f060053;
	public static final int pref_rotation_title = 0x7f060052;
	public static final int pref_scroll_category = 0x7f0600bc;
	public static final int pref_scroll_category_summary = 0x7f0600bd;
	public static final int pref_scroll_summary = 0x7f06005d;
	public static final int pref_scroll_title = 0x7f06005c;
	public static final int pref_showanimicon_summary = 0x7f0600e8;
	public static final int pref_showanimicon_title = 0x7f0600e7;
	public static final int pref_singlepage_category = 0x7f0600be;
	public static final int pref_singlepage_category_summary = 0x7f0600bf;
	public static final int pref_splitpages_summary = 0x7f0600a3;
	public static final int pref_splitpages_title = 0x7f0600a2;
	public static final int pref_tap_summary = 0x7f060059;
	public static final int pref_tap_title = 0x7f060058;
	/**
	 * Sorts after pref_tap_title because '_' (0x5F) is below 's' (0x73).
	 */
	public static final int pref_tapsenabled_summary = 0x7f060101;
	public static final int pref_tapsenabled_title = 0x7f060100;
	public static final int pref_tapsize_summary = 0x7f06005b;
	public static final int pref_tapsize_title = 0x7f06005a;
	public static final int pref_texturereuse_summary = 0x7f06011d;
	public static final int pref_texturereuse_title = 0x7f06011c;
	public static final int pref_title_summary = 0x7f060057;
	public static final int pref_title_title = 0x7f060056;
	public static final int pref_touchdelay_summary = 0x7f060136;
	public static final int pref_touchdelay_title = 0x7f060135;
	public static final int pref_ui_category = 0x7f060051;
	public static final int pref_ui_category_summary = 0x7f0600ac;
	public static final int pref_useanimation_summary = 0x7f0600a5;
	public static final int pref_useanimation_title = 0x7f0600a4;
	public static final int pref_usebookcase_summary = 0x7f0600dd;
	public static final int pref_usebookcase_title = 0x7f0600dc;
	public static final int pref_viewmode_summary = 0x7f06009f;
	public static final int pref_viewmode_title = 0x7f06009e;
	public static final int pref_xdpi_summary = 0x7f060127;
	public static final int pref_xdpi_title = 0x7f060126;
	public static final int pref_ydpi_summary = 0x7f060129;
	public static final int pref_ydpi_title = 0x7f060128;
	public static final int pref_zoomdoubletap_summary = 0x7f0600d2;
	public static final int pref_zoomdoubletap_title = 0x7f0600d1;
	public static final int prev_chapter = 0x7f06000e;
	public static final int recent_title = 0x7f0600db;
	public static final int search = 0x7f06008a;
	public static final int search_book_dlg_title = 0x7f060141;
	public static final int search_completed = 0x7f060009;
	public static final int search_result = 0x7f06000a;
	public static final int search_results_title = 0x7f060140;
	public static final int search_term = 0x7f060010;
	public static final int searching_string = 0x7f06004b;
	public static final int server_error = 0x7f060006;
	public static final int server_not_available = 0x7f060007;
	public static final int settings_brightness = 0x7f060043;
	public static final int sort = 0x7f06014e;
	public static final int sortbook = 0x7f060089;
	/**
	 * Two parallel sets: store_home_ uses 0x7f060142 to 0x7f060145 and store_mybookshelf_
	 * 0x7f060146 to 0x7f060149, each opening with its header button; in both, yettodownload's
	 * value sits between all and downloaded.
	 */
	public static final int store_home_footer_all = 0x7f060143;
	public static final int store_home_footer_downloaded = 0x7f060145;
	public static final int store_home_footer_yettodownload = 0x7f060144;
	public static final int store_home_header_browse_btn = 0x7f060142;
	public static final int store_login_newuser = 0x7f06014b;
	public static final int store_login_text_error = 0x7f06014a;
	public static final int store_mybookshelf_footer_all = 0x7f060147;
	public static final int store_mybookshelf_footer_downloaded = 0x7f060149;
	public static final int store_mybookshelf_footer_yettodownload = 0x7f060148;
	public static final int store_mybookshelf_header_browse_btn = 0x7f060146;
	/**
	 * Suffix n maps to 0x7f060037 plus n, so str_action1 is 0x7f060038.
	 */
	public static final int str_action1 = 0x7f060038;
	public static final int str_action2 = 0x7f060039;
	public static final int str_action3 = 0x7f06003a;
	public static final int sync_bookmrks = 0x7f06004c;
	public static final int sync_highlights = 0x7f06004d;
	/**
	 * tap_next_chapter and tap_prev_chapter take 0x7f060040 and 0x7f060041, far from the
	 * tap_zones_ fields at 0x7f060137 to 0x7f06013d.
	 */
	public static final int tap_next_chapter = 0x7f060040;
	public static final int tap_prev_chapter = 0x7f060041;
	public static final int tap_zones_clear = 0x7f06013d;
	public static final int tap_zones_delete = 0x7f06013c;
	public static final int tap_zones_double_tap = 0x7f060138;
	public static final int tap_zones_long_tap = 0x7f060139;
	public static final int tap_zones_reset = 0x7f06013b;
	public static final int tap_zones_single_tap = 0x7f060137;
	public static final int tap_zones_two_finger_tap = 0x7f06013a;
	public static final int text_Add = 0x7f060014;
	public static final int text_alignment = 0x7f060047;
	public static final int text_bookinfo = 0x7f060017;
	public static final int text_bookmark = 0x7f060018;
	public static final int text_brightness = 0x7f060019;
	public static final int text_button_cancel = 0x7f060011;
	public static final int text_button_cancel_verify = 0x7f060012;
	public static final int text_fonts = 0x7f060016;
	public static final int text_info_description = 0x7f06001b;
	public static final int text_info_description_heading = 0x7f06001c;
	public static final int text_new = 0x7f060013;
	public static final int text_page = 0x7f060098;
	public static final int text_related_title_header = 0x7f06001a;
	public static final int text_selection = 0x7f06004f;
	public static final int text_toc = 0x7f060015;
	public static final int themes = 0x7f060048;
	public static final int toast_no_more = 0x7f060030;
	public static final int toc_heading = 0x7f06003e;
	public static final int try_again = 0x7f060165;
	/**
	 * txt_error and txt_searching (0x7f060155, 0x7f060156) begin a run that continues with pg_no,
	 * desc and chart up to 0x7f060159.
	 */
	public static final int txt_error = 0x7f060155;
	public static final int txt_ok = 0x7f060005;
	public static final int txt_searching = 0x7f060156;
	/**
	 * Last by name but low in value: 0x7f06000b directly follows search_completed at 0x7f060009
	 * and search_result at 0x7f06000a.
	 */
	public static final int valid_search_term = 0x7f06000b;
}
