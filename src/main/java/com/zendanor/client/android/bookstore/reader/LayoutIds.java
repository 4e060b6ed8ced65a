/*
 * Holds one int constant per layout name, each a compile-time constant copied into every class
 * that reads it, so a changed value takes effect only after those classes are recompiled. Values
 * span 2130903040 to 2130903145 and, for the entries here, rise with the alphabetical order of the
 * names, leaving gaps such as 2130903041 to 2130903050, while declaration order follows neither.
 */
package com.zendanor.client.android.bookstore.reader;

public final class LayoutIds {

	public static final int list_view =2130903110;

	public static final int grid_view =2130903099;

	public static final int inflate_search_list = 2130903106;

	public static final int enhanced_table = 2130903075;
	
	/**
	 * enhanced_quiz and enhanced_quiz1 are two separate fields with adjacent values 2130903072 and
	 * 2130903073; the trailing digit is part of the name.
	 */
	public static final int enhanced_quiz = 2130903072;

	public static final int enhanced_quiz1 = 2130903073;

	/**
	 * ViewIds declares its own tab_bookmark with value 2131362128, so writing the class name
	 * decides which of the two a caller gets.
	 */
	public static final int tab_bookmark = 2130903127;

	public static final int toc = 2130903141;

	public static final int fonts = 2130903090;

	public static final int fonts_item = 2130903091;

	public static final int toast = 2130903140;

	/**
	 * action_item_btn holds the lowest value here; it and action_item_list are adjacent, as are
	 * quick_action_item_btn and quick_action_item_list at 2130903116 and 2130903117.
	 */
	public static final int action_item_btn = 2130903040;

	public static final int action_item_list = 2130903041;

	public static final int quick_action_item_btn = 2130903116;

	public static final int quick_action_item_list = 2130903117;

	public static final int note_popup = 2130903112;

	public static final int highlight_colors = 2130903102;

	public static final int selection_drag_layer = 2130903121;
	/**
	 * Although scattered through the class, the tab_ names fill the unbroken run 2130903126 to
	 * 2130903137, from tab_book_marklist to tab_notes.
	 */
	public static final int tab_noterow = 2130903136;
	public static final int tab_notelist =2130903135 ;
	public static final int tab_hiliterow= 2130903132;
	public static final int inflater_image_viwer =2130903109 ;

	public static final int  inflater_enhan_ui_content_grid_left_aligned= 2130903108;
	public static final int  inflater_enhan_ui_content_grid= 2130903107;
	public static final int  chapter_list_item= 2130903067;
	public static final int  enhancedbook_parent_item=2130903079; 
	public static final int  enhancedbook_childitem=2130903077; 
	/**
	 * ViewIds.enhancedbook_list is 2131361924, a different field, so the two must not be swapped.
	 */
	public static final int enhancedbook_list=2130903078;

	public static final int reader_ui = 2130903119;
	public static final int tab_menu_header=2130903134;

	public static final int tab_book_marklist =2130903126 ;
	public static final int tab_main = 2130903133;
	public static final int tab_bookmarkrow= 2130903128;
	
	public static final int tab_hilitelist=2130903131;
	public static final int activity_imageshelf=2130903050;
	public static final int imageshelf_row_item=2130903105;
	
	
	public static final int epub_reader_search =2130903083;
	
	

	public static final int epub_horizontal_goto =2130903081;
	public static final int  pdf_reader = 2130903115;
	public static final int epub_reader =2130903082;
	public static final int  reading_mode = 2130903120;
	public static final int  imageshelf_full_screen= 2130903104;
	public static final int  fragment_enhanced_book_image_viewer= 2130903093;
	public static final int  video_full_screen= 2130903143;
	
	public static final int  epub_goto_dialog= 2130903080;
	public static final int goto_dialog=2130903097;
	public static final int test_reader_list = 2130903138 ;
	public static final int  epub_toc_item= 2130903086;
	public static final int epub_search_item = 2130903084;

	public static final int settings = 2130903122;

	public static final int bookmark_item_list_layout = 2130903064 ;
	public static final int notebook_layout = 2130903113;

	/**
	 * epubreadertap_image and epubreadertap_image1 are adjacent, 2130903087 and 2130903088.
	 */
	public static final int epubreadertap_image =2130903087;

	public static final int  epubreadertap_image1 = 2130903088;

	/**
	 * webview_fragment holds the highest value in the class, 2130903145.
	 */
	public static final int webview_fragment = 2130903145;
	
	public static final int	enhanced_video_player	=	2130903076;

	public static final int	enhanced_book_video_player	=	2130903070;

	public static final int modified_enhanced_reader=2130903111;

	public static final	int	bookmarks	=	2130903066;

	/**
	 * The nearest name in ViewIds is epub_setting_layout_id (2131361994); only this field carries
	 * a value from this class's range.
	 */
	public static final	int epub_setting_layout=2130903085;

	public static final int  activity_main_original		=	2130903054	;
	public static final int  gotopage=2130903098;

	public static final int  fragment_all_content=2130903092;

	public static final int  fragment_list_and_chart=2130903095;
	public static final int  fragment_image_content=2130903094;
	public static final int  fragment_video_content=2130903096;
	public static final int  enhanced_book_xml	=2130903071;

	public static final int enhanced_search_inflater = 2130903074;
	public static final int reader_toc = 2130903118;
	public static final int tab_color_footer = 2130903129;
	public static final int tab_highlight = 2130903130;
	public static final int tab_notes = 2130903137;
}
