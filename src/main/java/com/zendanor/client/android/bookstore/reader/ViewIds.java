/*
 * Holds named int constants, each initialized with a literal, so every one is a compile-time
 * constant copied into the classes that read it and usable as a switch case label; a changed value
 * reaches those classes only when they are recompiled. Values lie between 2131361792 and
 * 2131362190 and are declared in no numeric order, yet names that belong together usually hold
 * consecutive values. Several names differ only in case, a suffix digit or an underscore, and Java
 * treats each as a separate field.
 */
package com.zendanor.client.android.bookstore.reader;

public final class ViewIds {

/**
 * cancelbutton is 2131362137, right after editbutton (2131362135) and deletebutton (2131362136)
 * declared further down, with hilight_color_all at 2131362134 just before them.
 */
public static final int cancelbutton=2131362137;
/**
 * hilight_addnote (2131362034) closes the highlight run: hilight_color1 to hilight_color5 hold
 * 2131362027 to 2131362031, then hilight_underline 2131362032 and hilight_nocolor 2131362033.
 */
public static final int hilight_addnote=2131362034;
/**
 * text_align_header (2131361966) sits next to Text_align_spinner (2131361967), whose name begins
 * with a capital T.
 */
public static final int text_align_header=2131361966;
public static final int color_icon=2131362189;
/**
 * The chapter view names run 2131362165 to 2131362172: chapter_view_main, chapter_view_main_top,
 * bookmark_page, chapter_view, next_chap_view, chapter_view_top, next_chap_view_top and
 * enhui_container.
 */
public static final int chapter_view_main_top=2131362166;
/**
 * reader_header is 2131362102, and its icons follow at 2131362103 to 2131362108 in the order toc,
 * setting, search, highlights, notes, bookmark.
 */
public static final int reader_header=2131362102;
public static final int iv_resume_reading=2131361914;
public static final int gridview=2131362025;
public static final int main_content=2131361842;
public static final int displayList=2131361820;
public static final int enhanced_book_fragment=2131361912;
/**
 * backButton (2131361989), backButton_norm (2131361986) and backButton_table (2131361918) are
 * three separate fields.
 */
public static final int backButton=2131361989;
/**
 * TextView01 (2131361887) and textView1 (2131361837) are distinct fields despite the similar
 * names.
 */
public static final int TextView01=2131361887;
public static final int lv_search_result=2131361925;
public static final int hilight_color2=2131362028;
public static final int reader_header_icon_toc=2131362103;
/**
 * drawer_layout is 2131361818, while left_drawer is 2131362082, far from it in value.
 */
public static final int drawer_layout=2131361818;
/**
 * pageNumber sits in the run 2131361934 to 2131361941: epub_goto_main_layout, epub_goto_seekbar,
 * change_goto_main_layout, seperator, goto_bottom_layout, pageNumber, goto_seekbar, chapterName.
 */
public static final int pageNumber=2131361939;
public static final int hilight_color1=2131362027;
public static final int hilight_color3=2131362029;
/**
 * note_color1 to note_color5 (2131362085 to 2131362089), then note_underline and note_nocolor,
 * mirror the hilight_ sequence one block later.
 */
public static final int note_color1=2131362085;
public static final int note_color2=2131362086;
public static final int save=2131362092;
public static final int note_color3=2131362087;
/**
 * quick_action_item_sublayout (2131362098) directly follows quick_action_item_layout (2131362097).
 */
public static final int quick_action_item_sublayout=2131362098;
/**
 * reader_webview_layout (2131362163) is one below reader_webview (2131362164).
 */
public static final int reader_webview_layout=2131362163;
public static final int search_row_item=2131361954;
/**
 * single, doublepage and double_page_note take 2131361980, 2131361981 and 2131361982.
 */
public static final int single=2131361980;
public static final int toast_layout_root=2131362155;
/**
 * theme_white, theme_sepia and theme_black are consecutive at 2131361971 to 2131361973.
 */
public static final int theme_sepia=2131361972;
/**
 * startHandle and endHandle (2131362116, 2131362117) directly follow dragLayer at 2131362115;
 * read_mode_header, read_mode_list and read_mode_save take the three values before that.
 */
public static final int startHandle=2131362116;
public static final int hilight_color4=2131362030;
public static final int note_color4=2131362088;
public static final int double_page_note=2131361982;
public static final int hilight_color5=2131362031;
public static final int note_color5=2131362089;
/**
 * search lies in the run 2131361946 to 2131361956, which starts at search_header and includes
 * search_progresss, search_edit, search_button, search_result, search_list, search_row_item,
 * chapter_name and search_count.
 */
public static final int search=2131361949;
public static final int hilight_nocolor=2131362033;
public static final int notes_list=2131362148;
public static final int note_nocolor=2131362091;
/**
 * The reader_mainmenu_ names span 2131362175 to 2131362186, with notebook_search at 2131362183
 * inside that span and enhanced_toc just below it at 2131362174.
 */
public static final int reader_mainmenu_add_bookmark=2131362176;

public static final int chapter_view=2131362168;
public static final int iv_content=2131362050;
public static final int listofURLs=2131362052;
public static final int note_underline=2131362090;
/**
 * vertcal (2131361976) and horizontal (2131361977) are adjacent values.
 */
public static final int vertcal=2131361976;
public static final int gv_video=2131362005;
/**
 * The font and display names fill 2131361957 to 2131361970, from fonts_size_header through
 * epub_brightness_seekbar, with font_button_minus, font_size_text and font_button_plus at
 * 2131361960 to 2131361962.
 */
public static final int fonts_name_header=2131361963;
public static final int reader_toc_list=2131362099;
/**
 * pb_search (2131361927) ends the run that begins at et_search (2131361923), with
 * enhancedbook_list, lv_search_result and tv_no_content between.
 */
public static final int pb_search=2131361927;
public static final int reader_header_icon_setting=2131362104;
public static final int wv_content=2131362049;
public static final int imageshelf_full_title=2131362035;
public static final int search_list=2131361953;
public static final int bookmarks_header=2131361890;
public static final int parent_navpoint_title=2131361932;
public static final int ll_chapter=2131361929;
public static final int sv_list=2131362016;
public static final int navigation_header=2131361974;
public static final int imageshelf_full_image=2131362037;
public static final int sv_container=2131361998;
/**
 * goto_seekbar (2131361940) and goto_seekBar (2131362023) differ only in the case of one letter
 * and hold different values, so the exact spelling selects the field.
 */
public static final int goto_seekbar=2131361940;
public static final int search_count=2131361956;
public static final int search_progresss=2131361948;
/**
 * The tab names take triples of consecutive values, container then button then view: ll_tab_all,
 * btn_all, v_all at 2131362057 to 2131362059, continuing through image, video and table, then
 * ll_tab_slide with btn_list_chart and v_list_chart, and ll_tab_quiz, btn_quiz, v_quiz ending at
 * 2131362074.
 */
public static final int btn_list_chart=2131362070;
public static final int reader_mainmenu_goto=2131362186;
public static final int search_button=2131361951;
/**
 * rl_group (2131361928) starts a run through ll_chapter, img_lesson, tv_lesson,
 * parent_navpoint_title and img_indicator, ending at 2131361933; rl_child, child_navpoint_title
 * and img_read hold 2131361920 to 2131361922.
 */
public static final int rl_group=2131361928;
public static final int btn_image=2131362061;
public static final int reader_header_icon_notes=2131362107;
public static final int font_button_plus=2131361962;
public static final int title=2131361801;
public static final int goto_page=2131362019;
public static final int epubreader_imagewebview=2131361988;
public static final int gv_quiz=2131362081;
public static final int txt_description=2131362051;
public static final int displayDetail=2131361819;
public static final int hlist=2131362138;
public static final int backButton_table=2131361918;
public static final int imageshelf_full_description_collapse=2131362040;
public static final int edit_bookmarks=2131361892;
public static final int theme_black=2131361973;
public static final int imageshelf_image_title=2131362042;
public static final int toc_list=2131362157;
public static final int webview_layout=2131361942;
public static final int epubreader_image_norm=2131361984;
public static final int IMAGE_TITLE=2131361792;
public static final int rl_child=2131361920;
public static final int reader_mainmenu_brightness=2131362178;
public static final int epub_setting_layout_id=2131361994;
public static final int hilight_underline=2131362032;
public static final int webview_container=2131361943;
public static final int webView1=2131361804;
/**
 * N_title, N_content, N_creationdate and N_delete are consecutive from 2131362150, so N_delete is
 * 2131362153.
 */
public static final int N_delete=2131362153;
public static final int videoView=2131361919;
public static final int tv_video_count=2131362004;
public static final int tv_lesson=2131361931;
/**
 * B_title, B_creationdate and B_delete hold 2131362131 to 2131362133, and H_title, H_chapter,
 * H_creationdate and H_delete hold 2131362140 to 2131362143.
 */
public static final int B_title=2131362131;
public static final int search_header=2131361946;
public static final int IMAGE_MEDIATYPE=2131361794;
public static final int reader_header_icon_bookmark=2131362108;
/**
 * ll_video, tv_video_count and gv_video (2131362003 to 2131362005) follow the same layout, count,
 * grid order as the list and slide groups after them.
 */
public static final int ll_video=2131362003;
public static final int fonts_size_header=2131361957;
public static final int ll_list=2131362006;
/**
 * ll_quiz, tv_quiz_count, iv_quiz_thumb and gv_quiz run 2131362078 to 2131362081, just after
 * ll_table, tv_table_count and gv_table at 2131362075 to 2131362077.
 */
public static final int ll_quiz=2131362078;
public static final int enhanced_toc=2131362174;
public static final int rl_progress=2131361944;
public static final int ll_slide=2131362009;
public static final int chapterName=2131361941;
public static final int N_title=2131362150;
public static final int v_quiz=2131362074;
/**
 * VideoView (2131361844), videoView (2131361919) and video_view (2131361911) are three distinct
 * fields; the first two differ only in the case of the first letter.
 */
public static final int VideoView=2131361844;
public static final int B_creationdate=2131362132;
public static final int tv_img_count=2131362000;
public static final int progress_view=2131361945;
public static final int icon=2131361800;
public static final int iv_quiz_thumb=2131362080;
public static final int change_goto_main_layout=2131361936;
public static final int reader_toc_progresss=2131362100;
public static final int reader_header_icon_highlights=2131362106;
public static final int reader_footer=2131362101;
public static final int action2=2131362190;
public static final int target_view=2131361843;
public static final int shadow_left=2131361993;
public static final int b_image=2131362130;
public static final int epubreader_title=2131362162;
public static final int editbutton=2131362135;
public static final int horizontal=2131361977;
public static final int notebook_search=2131362183;
public static final int ll_img=2131361999;
public static final int search_result=2131361952;
public static final int deletebutton=2131362136;
public static final int textView1=2131361837;
public static final int img_read=2131361922;
public static final int search_edit=2131361950;
/**
 * LayoutIds has a tab_bookmark of its own, 2130903127, so the class qualifier decides which value
 * a caller receives.
 */
public static final int tab_bookmark=2131362128;
/**
 * reader_toc_list1 and reader_toc_progresss1 (2131362109, 2131362110) are separate from
 * reader_toc_list and reader_toc_progresss (2131362099, 2131362100).
 */
public static final int reader_toc_progresss1=2131362110;
public static final int v_table=2131362068;
public static final int hlist_image=2131362139;
public static final int search_result_status=2131361947;
public static final int v_all=2131362059;
public static final int touch_layout=2131361985;
public static final int reader_mainmenu_search=2131362177;
public static final int tab_main_layout=2131362144;
public static final int imageshelf_thumb_icon=2131362041;
public static final int fonts_text=2131361996;
public static final int hilight_color_all=2131362134;
public static final int chapter_name=2131361955;
public static final int doublepage=2131361981;
public static final int reader_header_icon_search=2131362105;
public static final int rl_container=2131362047;
public static final int notebook_pager=2131362093;
public static final int IMAGE_DESCRIPTION=2131361793;
public static final int theme_white=2131361971;
public static final int shadow_down=2131361995;
public static final int reader_mainmenu_notebook=2131362175;
/**
 * icon_first_page, icon_last_page, prev, goto_seekBar and next run 2131362020 to 2131362024, right
 * after goto_page at 2131362019.
 */
public static final int icon_first_page=2131362020;
public static final int img_lesson=2131361930;
public static final int N_creationdate=2131362152;
public static final int colors=2131362084;
public static final int ll_row=2131362043;
public static final int child_navpoint_title=2131361921;
public static final int tv_no_content=2131361926;
public static final int B_delete=2131362133;
public static final int chapter_view_main=2131362165;
public static final int btn_table=2131362067;
public static final int goto_bottom_layout=2131361938;
public static final int tv_table_count=2131362076;
public static final int next_chap_view=2131362169;
public static final int backButton_norm=2131361986;
public static final int N_content=2131362151;
public static final int ll_table=2131362075;
public static final int img_content=2131362046;
public static final int reader_toc_list1=2131362109;
public static final int tv_slide_count=2131362010;
public static final int goto_seekBar=2131362023;
public static final int img_indicator=2131361933;
public static final int imageshelf_full_description_layout=2131362038;
public static final int fonts_type_spinner=2131361964;
public static final int search_notebook=2131362147;
public static final int ll_content=2131362055;
public static final int seperator=2131361937;
public static final int reader_mainmenu_imageshelf=2131362179;
public static final int bookOpenProgress=2131362111;
public static final int H_chapter=2131362141;
public static final int noteUI_header_view=2131362145;
public static final int pv_content=2131362048;
public static final int btn_all=2131362058;
public static final int reader_mainmenu_toc=2131362185;
public static final int noteUI_footer_view=2131362126;
public static final int note_txt=2131362083;
public static final int img_selected=2131362001;
public static final int thumbnail=2131362129;
public static final int epubreader_image=2131361987;
/**
 * tv_image_count (2131362013) is a separate field from tv_img_count (2131362000).
 */
public static final int tv_image_count=2131362013;
public static final int btn_video=2131362064;
public static final int v_video=2131362065;
public static final int gv_list=2131362008;

public static final int btn_quiz=2131362073;
public static final int gv_image=2131362002;
public static final int brightness_autocheck=2131361965;

public static final int tv_list_count=2131362007;
public static final int reader_body=2131362095;
public static final int rl_main=2131361997;
public static final int video_view=2131361911;
public static final int ll_no_media=2131362012;
public static final int pager=2131361879;
public static final int themes_text=2131362118;

public static final int tv_chart_count=2131362015;
public static final int text=2131362156;
public static final int imageView1=2131361833;
public static final int et_search=2131361923;

public static final int bookmark_text=2131361886;
public static final int gv_table=2131362077;
public static final int gv_slide=2131362011;

public static final int H_creationdate=2131362142;
public static final int H_delete=2131362143;
public static final int H_title=2131362140;
public static final int ScrollView01=2131361992;
public static final int Text_align_spinner=2131361967;
public static final int bookmark_page=2131362167;
public static final int bookmark_textview_head=2131361891;
public static final int brightness_header=2131361968;
public static final int btitle=2131362127;
public static final int btnDelete=2131361888;
public static final int chapter_view_top=2131362170;
public static final int dragLayer=2131362115;
public static final int ebook_main_layout=2131362036;
public static final int endHandle=2131362117;
/**
 * LayoutIds.enhancedbook_list holds 2130903078, so using the bare name after static on-demand
 * imports of both classes is an ambiguous reference that will not compile.
 */
public static final int enhancedbook_list=2131361924;
public static final int enhui_container=2131362172;
public static final int epub_brightness_seekbar=2131361970;
public static final int epub_font_size_layout=2131361958;
public static final int epub_goto_main_layout=2131361934;
public static final int epub_goto_seekbar=2131361935;
public static final int epub_test_reader_list=2131362154;
public static final int epub_theme_layout=2131361959;
/**
 * epubreader_imagewebview1 (2131361990) is one above backButton (2131361989) and two above
 * epubreader_imagewebview (2131361988).
 */
public static final int epubreader_imagewebview1=2131361990;
public static final int epubreader_quiz=2131361915;
public static final int epubreader_table=2131361917;
public static final int font_button_minus=2131361960;
public static final int font_size_text=2131361961;
public static final int gv_chart=2131362017;
public static final int horizontalScroll=2131362054;
public static final int iconShow=2131361885;
public static final int icon_last_page=2131362021;
public static final int imageshelf_full_description=2131362039;
/**
 * layout_header_id (2131361978) is one below layout_header (2131361979).
 */
public static final int layout_header=2131361979;
public static final int layout_header_id=2131361978;
public static final int left_drawer=2131362082;
public static final int ll_tab=2131362056;
public static final int ll_tab_all=2131362057;
public static final int ll_tab_image=2131362060;
public static final int ll_tab_quiz=2131362072;
public static final int ll_tab_slide=2131362069;
public static final int ll_tab_table=2131362066;
public static final int ll_tab_video=2131362063;
/**
 * n_search (2131362146) and the N_ fields are different names to Java, since case is significant.
 */
public static final int n_search=2131362146;
public static final int navigation_header_layout=2131361975;
public static final int next=2131362024;
public static final int next_chap_view_top=2131362171;
public static final int notebg=2131362149;
public static final int prev=2131362022;
public static final int quick_action_item_layout=2131362097;
public static final int read_mode_header=2131362112;
public static final int read_mode_list=2131362113;
public static final int read_mode_save=2131362114;
public static final int reader_progresss=2131362096;
public static final int reader_webview=2131362164;
public static final int relativeLayout1=2131362045;
/**
 * settings_color1 to settings_color5 hold 2131362119 to 2131362123, directly after themes_text at
 * 2131362118.
 */
public static final int settings_color1=2131362119;
public static final int settings_color2=2131362120;
public static final int settings_color3=2131362121;
public static final int settings_color4=2131362122;
public static final int settings_color5=2131362123;
public static final int sv_image=2131362014;
public static final int sv_video=2131362018;
public static final int theme_text=2131361969;
public static final int toc_item_chapter_name=2131361983;
public static final int tv_quiz_count=2131362079;
public static final int txt_chapter_name=2131361916;
public static final int txt_search_item=2131362044;
public static final int txt_sub_title=2131362053;
public static final int v_image=2131362062;
public static final int v_list_chart=2131362071;
/**
 * video_frame (2131362159) comes after toc_list (2131362157), with text (2131362156) and
 * toast_layout_root (2131362155) just below.
 */
public static final int video_frame=2131362159;
/**
 * wv_quiz is 2131361913, immediately before iv_resume_reading (2131361914) and epubreader_quiz
 * (2131361915).
 */
public static final int wv_quiz=2131361913;
}
