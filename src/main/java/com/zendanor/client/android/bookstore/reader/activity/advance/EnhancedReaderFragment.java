/*
 * Shows the media attached to an EPUB book or chapter as image, video, slide, table and quiz
 * sections, each with a tab, a count label and a grid, beside a navigation drawer. onCreate
 * allocates the five category lists and records the opened book id in preferences. onViewCreated
 * then binds the views, attaches listeners and installs the drawer, in that order. distributeMedia
 * sorts a list of Chapter items into the category lists by their href code and calls refreshTabs,
 * which rebuilds the grid adapters and shows only the non-empty sections; selectTab switches which
 * section and indicator are visible. The click listener classes in this package read the category
 * lists and the reader field directly, using grid positions as list indexes.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.disklru.DeviceCheck;
import com.zendanor.client.android.bookstore.disklru.ImageCache;
import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.LayoutResIds;
import com.zendanor.client.android.bookstore.reader.Strings;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;
import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.bookstore.ncx.Library;
import com.zendanor.bookstore.ncx.Node;
import com.zendanor.bookstore.ncx.NodeList;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.util.FontApplier;

import java.util.ArrayList;

@SuppressLint({ "RtlHardcoded", "InflateParams", "Recycle", "SetJavaScriptEnabled" })
public class EnhancedReaderFragment extends Fragment {

	
	// Single shared instance returned by newInstance; onDestroy clears it only while it still
	// points to the instance being destroyed.
	private static EnhancedReaderFragment sInstance;
	private View rootView;
	private NavpointDrawerLayout drawerLayout;
	public EnhancedBookFragment navDrawerFragment;
	private ActionBarDrawerToggle drawerToggle;
	private ActionBar actionBar;
	private RelativeLayout mainLayout;
	private ScrollView containerScroll;

	private LinearLayout tableLayout, noMediaLayout, allTabLayout;

	private LinearLayout imageTabLayout, quizLayout;
	
	private LinearLayout quizTabLayout, videoTabLayout, tableTabLayout,
			slideTabLayout, contentLayout;
	
	// Category lists are package-visible because the item click listeners index them by grid
	// position, so each grid's adapter must be built over the list of the same name.
	ArrayList imageList;

	ArrayList videoList;

	ArrayList slideList;

	ArrayList tableList;

	ArrayList quizList;
	
	// Preview of the first image; refreshTabs loads it and removes that item from imageList, so
	// the image grid shows only the remaining images.
	private ImageView selectedImage;
	
	private TextView imageCountView, videoCountView, tableCountView,
	slideCountView, quizCountView, subTitleView;
	
	private SharedPreferences preferences;
	private Editor preferencesEditor;
	// Copied from reader.isPageSwipeEnabled on every refreshTabs call; the "all" tab is only shown
	// when this is true and more than one category has items.
	private boolean allTabEnabled;
	private BookDatabaseHelper contentProvider;
	private Library mediaStore;
	private EpubBookManager readerSession;


	private Button listChartButton, tableButton, videoButton, imageButton,
	allButton, quizButton;

	private View listChartIndicator, tableIndicator, videoIndicator,
	imageIndicator, allIndicator, quizIndicator;

	private ContentGridAdapter imageAdapter,videoAdapter, slideAdapter, 
			tableAdapter, quizAdapter;

	private ExpandableGridView imageGrid, videoGrid, tableGrid, slideGrid, quizGrid;
	
	private LinearLayout videoLayout,imageLayout, slideLayout;
	EPUPReader reader;
	
	private HorizontalScrollView horizontalScroll;
	
	// The image shown in the preview; it is no longer in imageList, which is why
	// refreshTabs(false) adds one back when it prints the image count.
	private Chapter selectedMedia;

	
	// The adapters built here wrap the same list objects that onCreate allocates; refreshTabs
	// later swaps in fresh adapters over those lists.
	private void bindViews() {
		// Every lookup after the drawer goes through mainLayout, so these ids must sit inside
		// rl_main; this must run after onCreateView has inflated rootView and after onCreate has
		// created the lists and set reader.
		drawerLayout = (NavpointDrawerLayout) rootView
				.findViewById(ViewIds.drawer_layout);
		
		mainLayout = (RelativeLayout) rootView.findViewById(ViewIds.rl_main);
		subTitleView = (TextView)mainLayout.findViewById(ViewIds.txt_sub_title);
		noMediaLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_no_media);
		listChartButton = (Button) mainLayout
				.findViewById(ViewIds.btn_list_chart);
		tableButton = (Button) mainLayout.findViewById(ViewIds.btn_table);
		videoButton = (Button) mainLayout.findViewById(ViewIds.btn_video);
		imageButton = (Button) mainLayout.findViewById(ViewIds.btn_image);
		allButton = (Button) mainLayout.findViewById(ViewIds.btn_all);
		quizButton = (Button) mainLayout.findViewById(ViewIds.btn_quiz);
		listChartIndicator = mainLayout.findViewById(ViewIds.v_list_chart);
		quizIndicator = mainLayout.findViewById(ViewIds.v_quiz);
		tableIndicator = mainLayout.findViewById(ViewIds.v_table);
		videoIndicator = mainLayout.findViewById(ViewIds.v_video);
		imageIndicator = mainLayout.findViewById(ViewIds.v_image);
		allIndicator = mainLayout.findViewById(ViewIds.v_all);
		containerScroll = (ScrollView) mainLayout
				.findViewById(ViewIds.sv_container);
		videoLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_video);
		imageLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_img);
		slideLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_slide);
		tableLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_table);
		quizLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_quiz);
		selectedImage = (ImageView) mainLayout
				.findViewById(ViewIds.img_selected);
		imageCountView = (TextView) mainLayout
				.findViewById(ViewIds.tv_img_count);
		videoCountView = (TextView) mainLayout
				.findViewById(ViewIds.tv_video_count);
		tableCountView = (TextView) mainLayout
				.findViewById(ViewIds.tv_table_count);
		slideCountView = (TextView) mainLayout
				.findViewById(ViewIds.tv_slide_count);
		quizCountView = (TextView) mainLayout
				.findViewById(ViewIds.tv_quiz_count);

		allTabLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_tab_all);
		imageTabLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_tab_image);
		videoTabLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_tab_video);
		tableTabLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_tab_table);
		slideTabLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_tab_slide);
		quizTabLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_tab_quiz);
		contentLayout = (LinearLayout) mainLayout
				.findViewById(ViewIds.ll_content);
		horizontalScroll = (HorizontalScrollView) mainLayout.findViewById(ViewIds.horizontalScroll);
		imageAdapter = new ContentGridAdapter(reader, imageList);
		videoAdapter = new ContentGridAdapter(reader, videoList);
		slideAdapter = new ContentGridAdapter(reader, slideList);
		tableAdapter = new ContentGridAdapter(reader, tableList);
		quizAdapter = new ContentGridAdapter(reader, quizList);
		imageGrid = (ExpandableGridView) mainLayout
				.findViewById(ViewIds.gv_image);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setExpanded(true);

		videoGrid = (ExpandableGridView) mainLayout
				.findViewById(ViewIds.gv_video);
		videoGrid.setAdapter(videoAdapter);
		videoGrid.setExpanded(true);

		tableGrid = (ExpandableGridView) mainLayout
				.findViewById(ViewIds.gv_table);
		tableGrid.setAdapter(tableAdapter);
		tableGrid.setExpanded(true);

		slideGrid = (ExpandableGridView) mainLayout
				.findViewById(ViewIds.gv_slide);
		slideGrid.setAdapter(slideAdapter);
		slideGrid.setExpanded(true);

		quizGrid = (ExpandableGridView) mainLayout
				.findViewById(ViewIds.gv_quiz);
		quizGrid.setAdapter(quizAdapter);
		quizGrid.setExpanded(true);
		// Tapping the preview opens selectedMedia rather than any grid item.
		selectedImage.setOnClickListener(new PreviewClickListener(this));
	}

	// Runs from onPrepareOptionsMenu, so the action bar is restyled and shown again each time the
	// menu is prepared.
	private void setupActionBar() {
		actionBar = reader.getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		DeviceCheck.checkDevice();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				DrawableIds.encd_rdr_ab));
		actionBar.show();
	}

	// Each listener keeps a reference to this fragment; the tab buttons map in order to all,
	// image, video, table, list chart and quiz, and the image grid uses ChapterItemClickListener.
	private void setListeners() {
		subTitleView.setOnClickListener(new ResumeClickListener(this));
		allButton.setOnClickListener(new FirstTabClickListener(this));
		imageButton.setOnClickListener(new SecondTabClickListener(this));
		videoButton.setOnClickListener(new ThirdTabClickListener(this));
		tableButton.setOnClickListener(new FourthTabClickListener(this));
		listChartButton.setOnClickListener(new FifthTabClickListener(this));
		quizButton.setOnClickListener(new SixthTabClickListener(this));
		imageGrid.setOnItemClickListener(new ChapterItemClickListener(this));
		videoGrid.setOnItemClickListener(new VideoItemClickListener(this));
		slideGrid.setOnItemClickListener(new SlideItemClickListener(this));
		tableGrid.setOnItemClickListener(new TableItemClickListener(this));
		quizGrid.setOnItemClickListener(new QuizItemClickListener(this));
	}

	// Needs drawerLayout from bindViews; the drawer is opened on every call, so it opens each time
	// this fragment's view is created.
	private void setupDrawer() {
		drawerLayout.setDrawerShadow(DrawableIds.drawer_shadow,
				Gravity.START);
		drawerToggle = new ActionBarDrawerToggle(reader,
				drawerLayout, DrawableIds.ic_drawer, Strings.drawer_open,
				Strings.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		navDrawerFragment = EnhancedBookFragment.getInstance(1);
		// The shared drawer fragment stays added after an earlier view of this fragment is gone, and
		// replacing a fragment with itself would remove this one: it only rebuilds its view here.
		if (navDrawerFragment.isAdded()) {
			transaction.detach(navDrawerFragment).attach(navDrawerFragment);
		} else {
			transaction.replace(ViewIds.left_drawer, navDrawerFragment);
		}
		transaction.commit();
		drawerLayout.openDrawer(Gravity.LEFT);

	}

	// Clears the five lists in place, keeping the objects onCreate made, then sorts mediaItems by
	// the code returned from getHref. Example: codes IMG, VID, IMG, XYZ give two images, one video
	// and drop the XYZ item.
	private void distributeMedia(ArrayList mediaItems) {
		if (imageList != null && imageList.size() > 0) {
			imageList.clear();
		}
		if (videoList != null && videoList.size() > 0) {
			videoList.clear();
		}
		if (slideList != null && slideList.size() > 0) {
			slideList.clear();
		}
		if (tableList != null && tableList.size() > 0) {
			tableList.clear();
		}
		if (quizList != null && quizList.size() > 0) {
			quizList.clear();
		}

		// A null or empty input leaves every list empty, so refreshTabs then hides every section
		// and tab.
		if (mediaItems != null && mediaItems.size() > 0) {
			for (int i = 0; i < mediaItems.size(); i++) {
				Chapter mediaItem = (Chapter) mediaItems.get(i);
				// The type code is compared with equals on the value itself, so a null href throws
				// NullPointerException here.
				String mediaType = mediaItem.getHref();
				Log.d("MediaTtype", "Type - " + mediaType);
				if (mediaType.equals("IMG")) {
					imageList.add(mediaItem);
				} else if (mediaType.equals("VID")) {
					videoList.add(mediaItem);
				} else if (mediaType.equals("TAB")) {
					tableList.add(mediaItem);
				} else if (mediaType.equals("SLID")) {
					slideList.add(mediaItem);
				} else if (mediaType.equals("GEN")) {
					// Items coded GEN go to the quiz list.
					quizList.add(mediaItem);
				}
				
			}
		}
		// true makes refreshTabs take the first image as the preview and remove it from imageList.
		refreshTabs(true);
		
	}

	// The argument is only stored when the instance is first created; later calls return the
	// existing instance and ignore sectionNumber.
	public static EnhancedReaderFragment newInstance(int sectionNumber) {
		if (sInstance == null) {
			sInstance = new EnhancedReaderFragment();
			Bundle args = new Bundle();
			args.putInt("index", sectionNumber);
			sInstance.setArguments(args);
		}
		return sInstance;
	}

	// 0 shows all sections, 1 images, 2 video, 3 tables, 4 slides under the list-chart indicator,
	// 5 quizzes; any other value only hides the no-media layout. Only case 0 calls refreshTabs,
	// which hides the empty sections again after they were all made visible.
	void selectTab(int index) {
		noMediaLayout.setVisibility(View.GONE);
		switch (index) {
		case 0:
			allIndicator.setVisibility(View.VISIBLE);
			imageIndicator.setVisibility(View.INVISIBLE);
			videoIndicator.setVisibility(View.INVISIBLE);
			tableIndicator.setVisibility(View.INVISIBLE);
			listChartIndicator.setVisibility(View.INVISIBLE);
			quizIndicator.setVisibility(View.INVISIBLE);
			imageLayout.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.VISIBLE);
			tableLayout.setVisibility(View.VISIBLE);
			slideLayout.setVisibility(View.VISIBLE);
			quizLayout.setVisibility(View.VISIBLE);
			
			// false reloads the preview from selectedMedia without removing another image from
			// imageList.
			refreshTabs(false);
			break;

		case 1:
			allIndicator.setVisibility(View.INVISIBLE);
			imageIndicator.setVisibility(View.VISIBLE);
			videoIndicator.setVisibility(View.INVISIBLE);
			tableIndicator.setVisibility(View.INVISIBLE);
			listChartIndicator.setVisibility(View.INVISIBLE);
			quizIndicator.setVisibility(View.INVISIBLE);
			imageLayout.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.GONE);
			tableLayout.setVisibility(View.GONE);
			slideLayout.setVisibility(View.GONE);
			quizLayout.setVisibility(View.GONE);
			break;

		case 2:
			allIndicator.setVisibility(View.INVISIBLE);
			imageIndicator.setVisibility(View.INVISIBLE);
			videoIndicator.setVisibility(View.VISIBLE);
			tableIndicator.setVisibility(View.INVISIBLE);
			listChartIndicator.setVisibility(View.INVISIBLE);
			quizIndicator.setVisibility(View.INVISIBLE);
			imageLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);
			tableLayout.setVisibility(View.GONE);
			slideLayout.setVisibility(View.GONE);
			quizLayout.setVisibility(View.GONE);
			break;

		case 3:
			allIndicator.setVisibility(View.INVISIBLE);
			imageIndicator.setVisibility(View.INVISIBLE);
			videoIndicator.setVisibility(View.INVISIBLE);
			tableIndicator.setVisibility(View.VISIBLE);
			listChartIndicator.setVisibility(View.INVISIBLE);
			quizIndicator.setVisibility(View.INVISIBLE);
			imageLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			tableLayout.setVisibility(View.VISIBLE);
			slideLayout.setVisibility(View.GONE);
			quizLayout.setVisibility(View.GONE);
			break;

		case 4:
			allIndicator.setVisibility(View.INVISIBLE);
			imageIndicator.setVisibility(View.INVISIBLE);
			videoIndicator.setVisibility(View.INVISIBLE);
			tableIndicator.setVisibility(View.INVISIBLE);
			quizIndicator.setVisibility(View.INVISIBLE);
			listChartIndicator.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			tableLayout.setVisibility(View.GONE);
			slideLayout.setVisibility(View.VISIBLE);
			quizLayout.setVisibility(View.GONE);
			break;

		case 5:
			allIndicator.setVisibility(View.INVISIBLE);
			imageIndicator.setVisibility(View.INVISIBLE);
			videoIndicator.setVisibility(View.INVISIBLE);
			tableIndicator.setVisibility(View.INVISIBLE);
			listChartIndicator.setVisibility(View.INVISIBLE);
			quizIndicator.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			tableLayout.setVisibility(View.GONE);
			slideLayout.setVisibility(View.GONE);
			quizLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	// Uses the label value of the reader's current nav point as an href to find a spine item; if
	// none matches, nothing happens. Otherwise it sets the chapter index and current spine item on
	// the reader before asking it to load the chapter.
	public void openCurrentChapter() {
		Node currentNode = reader.currentNavPoint;
		SpineItem spineItem = readerSession.findSpineItemByHref(currentNode
				.getLabel().getValue());
		if (spineItem != null) {
			reader.setChapterIndex(spineItem.getIndex());
			reader.currentSpineItem = spineItem;
			reader.loadChapter();
		}
	}
	
	// The chapter id becomes the subtitle and the nav point's children become the media list that
	// distributeMedia sorts.
	public void showChapter(Node navPoint, String chapterId){
		NodeList subNavpoint = navPoint.getChildren();
		subTitleView.setText(chapterId);
		distributeMedia((ArrayList) subNavpoint.items);
		
	}
	
	public void setSelectedMedia(Chapter selectedMedia) {
		this.selectedMedia = selectedMedia;
	}

	public Chapter getSelectedMedia() {
		return selectedMedia;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the reader field is already set because onCreate runs before
		// onCreateView.
		rootView = inflater.inflate(LayoutIds.modified_enhanced_reader,
				null);
		reader.getActionBar().show();
		FontApplier.applyFont(reader, rootView, "fonts/ClearSans-Regular.ttf");
		reader.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mediaStore = reader.getLibrary();
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	// Each call redistributes the whole book package's media items, replacing whatever showChapter
	// last put into the lists.
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		setupActionBar();
		distributeMedia(readerSession.getBookPackage().getMediaItems());
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	// bindViews must come first because setListeners and setupDrawer use the views it finds.
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d(getTag(),
				"onCreateView for enhaced reader fragment ");
		bindViews();
		setListeners();
		setupDrawer();
		super.onViewCreated(view, savedInstanceState);
	}

	// The title is placed inside a grey font tag after leading spaces and parsed by Html.fromHtml,
	// so any markup in the title is interpreted.
	public void setTitle2(CharSequence title) {

		reader.getActionBar().setTitle(Html
				.fromHtml("<font color=\"#7c7c7c\">      " + title + "</font>"));

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button finishes the hosting activity; the item is still passed to the
		// superclass, whose result is returned.
		case android.R.id.home:
			getActivity().finish();
			break;

		}
		return super.onOptionsItemSelected(item);
	}
	
	// The lists must exist before bindViews wraps them in adapters, and the activity must be an
	// EPUPReader or the cast below throws ClassCastException.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageList = new ArrayList<Chapter>();
		videoList = new ArrayList<Chapter>();
		tableList = new ArrayList<Chapter>();
		slideList = new ArrayList<Chapter>();
		quizList = new ArrayList<Chapter>();
		preferences = getActivity().getSharedPreferences("EpubBookSettings",
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		reader = (EPUPReader) getActivity();
		readerSession = EpubBookManager.getInstance();
		contentProvider = new BookDatabaseHelper(reader, readerSession
				.getBookRecord().getBookId());
		// With no stored id, the current book id is saved. A stored id that differs, ignoring
		// case, from a non-empty current id resets grp_position to 0 and saves the new id; an
		// equal id, such as stored "A1" and current "a1", changes nothing.
		String storedBookId = preferences.getString("opened_book_id", "");
		if (storedBookId != null && storedBookId.length() > 0) {
			String currentBookId = readerSession.getBookEntry().getBookId();
			if (currentBookId != null && currentBookId.length() > 0
					&& !currentBookId.equalsIgnoreCase(storedBookId)) {
				preferencesEditor.putInt("grp_position", 0);
				preferencesEditor.putString("opened_book_id",
						currentBookId);
				preferencesEditor.commit();
			}
		} else {
			String currentBookId = readerSession.getBookEntry().getBookId();
			preferencesEditor.putString("opened_book_id",
					currentBookId);
			preferencesEditor.commit();
		}
		
		setHasOptionsMenu(true);
	}
	
	// mediaCount counts non-empty categories. Example: three images and one video with updateImage
	// true gives the label "Images (3)", moves the first image to the preview, leaves two images
	// in the grid, and sets mediaCount to 2, so the all tab appears if swiping is enabled.
	public void refreshTabs(boolean updateImage) {
		int mediaCount = 0;
		mainLayout.setVisibility(View.VISIBLE);
		allTabEnabled = reader.isPageSwipeEnabled();
		noMediaLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		if (imageList != null && imageList.size() > 0) {
			selectedImage.setVisibility(View.VISIBLE);
			String bookPath = reader.bookManager
					.getBookPath();
			if(updateImage){
				// The first image becomes the preview; the grid shows the rest.
				imageCountView.setText("Images (" + imageList.size() + ")");
				// The cache key is the book id, an underscore and the item id; the image file path
				// is the book path joined with the item's fragment title.
				String cacheId = reader.bookManager.getBookEntry()
						.getBookId() + "_" + ((Chapter)imageList.get(0)).getId();
				ImageCache.loadBitmap(
						selectedImage,
						cacheId,
						bookPath + "/" + ((Chapter)imageList.get(0)).getFragmentTitle());
				setSelectedMedia((Chapter)imageList.get(0));
				imageList.remove(0);
			}else{
				// The preview item was already removed, so one is added back: two images left in
				// the list print "Images (3)". With a single image, the list is empty after the
				// first call, and a later call with false hides the preview and the image section.
				imageCountView.setText("Images (" + (imageList.size() + 1) + ")");
				String cacheId = reader.bookManager.getBookEntry()
						.getBookId() + "_" + getSelectedMedia().getId();
				ImageCache.loadBitmap(
						selectedImage,
						cacheId,
						bookPath + "/" + getSelectedMedia().getFragmentTitle());
			}
			
			// A new adapter is made over the same list each time, so the grid reflects the removal
			// above.
			imageAdapter = new ContentGridAdapter(reader, imageList);
			imageGrid.setAdapter(imageAdapter);
			imageLayout.setVisibility(View.VISIBLE);
			imageTabLayout.setVisibility(View.VISIBLE);
			mediaCount++;
		} else {
			selectedImage.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			imageTabLayout.setVisibility(View.GONE);
		}
		if (videoList != null && videoList.size() > 0) {
			mediaCount++;
			
			videoCountView.setText("Video (" + videoList.size() + ")");
			videoAdapter = new ContentGridAdapter(reader, videoList);
			videoGrid.setAdapter(videoAdapter);
			videoLayout.setVisibility(View.VISIBLE);
			videoTabLayout.setVisibility(View.VISIBLE);
		} else {
			videoLayout.setVisibility(View.GONE);
			videoTabLayout.setVisibility(View.GONE);
		}
		if (slideList != null && slideList.size() > 0) {
			mediaCount++;
			slideCountView.setText("Slide (" + slideList.size() + ")");
			slideAdapter = new ContentGridAdapter(reader, slideList);
			slideGrid.setAdapter(slideAdapter);
			slideLayout.setVisibility(View.VISIBLE);
			slideTabLayout.setVisibility(View.VISIBLE);
		} else {
			slideLayout.setVisibility(View.GONE);
			slideTabLayout.setVisibility(View.GONE);
		}
		if (tableList != null && tableList.size() > 0) {
			mediaCount++;
			tableCountView.setText("Table (" + tableList.size() + ")");
			tableAdapter = new ContentGridAdapter(reader, tableList);
			tableGrid.setAdapter(tableAdapter);
			tableLayout.setVisibility(View.VISIBLE);
			tableTabLayout.setVisibility(View.VISIBLE);
		} else {
			tableLayout.setVisibility(View.GONE);
			tableTabLayout.setVisibility(View.GONE);
		}
		if (quizList != null && quizList.size() > 0) {
			quizCountView.setText("Quiz (" + quizList.size() + ")");
			quizAdapter = new ContentGridAdapter(reader, quizList);
			quizGrid.setAdapter(quizAdapter);
			mediaCount++;
			quizLayout.setVisibility(View.VISIBLE);
			quizTabLayout.setVisibility(View.VISIBLE);
		} else {
			quizLayout.setVisibility(View.GONE);
			quizTabLayout.setVisibility(View.GONE);
		}
		if (mediaCount > 1) {
			// Showing the all tab also marks it as selected and clears every other indicator;
			// otherwise the all tab stays hidden.
			if (allTabEnabled) {
				allIndicator.setVisibility(View.VISIBLE);
				imageIndicator.setVisibility(View.INVISIBLE);
				videoIndicator.setVisibility(View.INVISIBLE);
				tableIndicator.setVisibility(View.INVISIBLE);
				listChartIndicator.setVisibility(View.INVISIBLE);
				quizIndicator.setVisibility(View.INVISIBLE);
				allTabLayout.setVisibility(View.VISIBLE);
			} else {
				allTabLayout.setVisibility(View.GONE);
			}
		} else {
			allTabLayout.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onPause() {
		Log.d(getTag(), "onPause for enhaced reader fragment ");
		super.onPause();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	// Tablets get three columns in both orientations; other devices get three in landscape and two
	// in portrait. Only the image and video grids change, and drawerToggle must already exist from
	// setupDrawer.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (getResources().getBoolean(LayoutResIds.isTablet)) {
			imageGrid
					.setNumColumns(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3
							: 3);
			videoGrid
					.setNumColumns(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3
							: 3);
		} else {
			imageGrid
					.setNumColumns(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3
							: 2);
			videoGrid
					.setNumColumns(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3
							: 2);
		}
		super.onConfigurationChanged(newConfig);

		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.d(getTag(),
				"onDestroy for enhaced reader fragment ");
		super.onDestroy();
		// The check keeps a newer instance, created by newInstance after this one, from being
		// dropped.
		if (sInstance == this)
			sInstance = null;
	}

	@Override
	public void onDetach() {

		super.onDetach();
	}
}
