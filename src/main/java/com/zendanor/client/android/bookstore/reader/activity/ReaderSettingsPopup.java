/*
 * Builds the reader's settings popup from an inflated view and keeps stored reading preferences,
 * mostly keyed by book id, in step with the EPUPReader's window and web view. The constructor
 * wires the widgets and restores font, size, alignment, layout and brightness. The spinner
 * listeners, the brightness listeners and onClick then write each choice back and push it to the
 * page through JavaScript or a content reload. Layout is held as a page mode (3 single, 4 double)
 * and a navigation mode (1 vertical, 2 horizontal). These also set bookManager's font-size value
 * to 1, 2 or 3, which the font and alignment code branches on.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.IntegerValues;
import com.zendanor.client.android.bookstore.reader.Styles;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;
import com.zendanor.client.android.bsa.database.model.Book;
import com.zendanor.util.FontApplier;
import com.zendanor.util.logging.AppLog;
import com.zendanor.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReaderSettingsPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * Note beside the page-mode buttons: shown with a hint for double page, hidden for single
	 * page.
	 */
	private TextView noteText;
	/**
	 * 1 for vertical, 2 for horizontal; stays 0 until restoreLayoutState loads the stored value in
	 * the constructor.
	 */
	private int navigationMode;

	private ImageView doublePageButton;
	private ImageView singlePageButton;
	private ImageView horizontalButton;
	private ImageView verticalButton;

	private ImageView whiteThemeButton;
	private ImageView sepiaThemeButton;
	private ImageView blackThemeButton;

	/**
	 * 3 for single page, 4 for double page; a 0 is replaced by 3 when horizontal navigation is
	 * applied.
	 */
	private int pageMode = 0;

	private Spinner fontSpinner;
	private Spinner alignSpinner;
	/**
	 * Declaration templates passed to the page's setCSSRule with selector '*'. !important lets
	 * them win over the book's own rules for the same property.
	 */
	static String fontFamilyFormat = "font-family: %s!important";
	static String textAlignFormat = "text-align: %s!important";

	private SeekBar brightnessSeekBar;
	private CheckBox autoBrightnessCheck;
	private Button fontPlusButton;
	private Button fontMinusButton;
	private TextView fontSizeText;

	EPUPReader reader;
	ScheduledRefreshHandler refreshHandler;
	AppPreferences settingsStore;
	Book bookInfo;

	/**
	 * Counts font spinner callbacks; FontSpinnerListener ignores the one seen at count 0.
	 */
	int fontSelectionCount = 0;
	/**
	 * Starts from the FONT_SIZE_1 resource and is replaced by the stored per-book size when
	 * updateFontSizeLabel runs during bindViews; onClick steps it by 2.
	 */
	public int fontSize = -1;
	private BrightnessSeekListener brightnessListener;

	/**
	 * Maps seek-bar progress 0..20 to a window brightness fraction; it is created and filled by
	 * BrightnessSeekListener's constructor.
	 */
	public HashMap brightnessLevels;

	/**
	 * Construction order matters. The settings store and the brightness listener must exist before
	 * bindViews, which reads stored values and attaches the listener. restoreFontSelection needs
	 * the font list that bindViews builds.
	 */
	public ReaderSettingsPopup(EPUPReader theReader, View contentView) {
		super(contentView);
		
		reader = theReader;
		bookInfo = reader.bookManager.getBookEntry();
		FontApplier.applyFont(theReader, contentView,
				"fonts/ClearSans-Regular.ttf");
		setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

		update();
		refreshHandler = new ScheduledRefreshHandler(this);
		setAnimationStyle(Styles.window_animation);

		reader = theReader;
		settingsStore = AppPreferences.getInstance(theReader);
		// Creating this listener also fills brightnessLevels, which initBrightness needs when it
		// sets the window brightness.
		brightnessListener = new BrightnessSeekListener(this, theReader);

		fontSize = reader.getResources().getInteger(
				IntegerValues.FONT_SIZE_1);
		bindViews(contentView);
		restoreFontSelection();
		restoreLayoutState();
		initBrightness();
	}

	/**
	 * Finds each control in the content view and attaches listeners. restoreTextAlign runs right
	 * after setupAlignSpinner because it looks up the stored alignment in the alignNames list that
	 * setup builds.
	 */
	private void bindViews(View contentView) {
		noteText = (TextView) contentView
				.findViewById(ViewIds.double_page_note);
		brightnessSeekBar = (SeekBar) contentView
				.findViewById(ViewIds.epub_brightness_seekbar);
		brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
		// Keeps the device screen on while the seek bar is shown.
		brightnessSeekBar.setKeepScreenOn(true);
		brightnessSeekBar.setKeyProgressIncrement(1);
		fontSpinner = (Spinner) contentView
				.findViewById(ViewIds.fonts_type_spinner);
		setupFontSpinner();
		alignSpinner = (Spinner) contentView
				.findViewById(ViewIds.Text_align_spinner);
		setupAlignSpinner();
		bindBrightnessCheck(contentView);
		restoreTextAlign();
		verticalButton = (ImageView) contentView.findViewById(ViewIds.vertcal);
		verticalButton.setOnClickListener(this);
		horizontalButton = (ImageView) contentView
				.findViewById(ViewIds.horizontal);
		horizontalButton.setOnClickListener(this);
		singlePageButton = (ImageView) contentView.findViewById(ViewIds.single);
		singlePageButton.setOnClickListener(this);
		doublePageButton = (ImageView) contentView.findViewById(ViewIds.doublepage);
		doublePageButton.setOnClickListener(this);
		fontPlusButton = (Button) contentView
				.findViewById(ViewIds.font_button_plus);
		fontMinusButton = (Button) contentView
				.findViewById(ViewIds.font_button_minus);
		fontPlusButton.setOnClickListener(this);
		fontMinusButton.setOnClickListener(this);
		fontSizeText = (TextView) contentView
				.findViewById(ViewIds.font_size_text);
		updateFontSizeLabel();
		bindThemeButtons(contentView);
	}

	// theme 0 = white, 1 = sepia, 2 = black
	private void highlightTheme(int theme) {
		// All three buttons are dimmed first, so only the selected theme ends at full opacity; a
		// theme outside 0..2 leaves all of them dimmed.
		sepiaThemeButton.setAlpha(0.5f);
		blackThemeButton.setAlpha(0.5f);
		whiteThemeButton.setAlpha(0.5f);

		switch (theme) {
		case 0:
			whiteThemeButton.setAlpha((float) 1.00);
			break;
		case 1:
			sepiaThemeButton.setAlpha((float) 1.00);
			break;
		case 2:
			blackThemeButton.setAlpha((float) 1.00);
			break;
		}
	}
	
	/**
	 * Shows a page mode (3 single, 4 double) against a navigation type (1 vertical, 2 horizontal)
	 * through button opacity, and stores both values for the book when the pair is allowed. Double
	 * page with vertical navigation only shows a note and stores nothing. Pairs outside these four
	 * change nothing.
	 */
	private void updatePageModeButtons(int mode,int navigationType)
	{
		
		if (mode==3 && navigationType==2) {
			
			singlePageButton.setAlpha(1);
			doublePageButton.setAlpha((float) 0.6);
			verticalButton.setAlpha((float) 0.6);
			horizontalButton.setAlpha(1);
			noteText.setVisibility(TextView.INVISIBLE);
			settingsStore.setReaderLayoutSetting(bookInfo.getBookId(), mode);
			settingsStore.setReaderNavigationSetting(bookInfo.getBookId(),
					navigationType);
		} 
		else if (mode==3 && navigationType==1) {

			verticalButton.setAlpha(1);
			singlePageButton.setAlpha(1);
			doublePageButton.setAlpha((float) 0.6);
			noteText.setVisibility(TextView.INVISIBLE);
			settingsStore.setReaderLayoutSetting(bookInfo.getBookId(), mode);
			settingsStore.setReaderNavigationSetting(bookInfo.getBookId(),
					navigationType);
		} 
		else if (mode==4 && navigationType==2) {

			doublePageButton.setAlpha(1);
			verticalButton.setAlpha((float) 0.6);
			singlePageButton.setAlpha((float) 0.6);
			horizontalButton.setAlpha(1);
			noteText.setText("Only For landscape mode");
			noteText.setVisibility(TextView.VISIBLE);
			settingsStore.setReaderLayoutSetting(bookInfo.getBookId(), mode);
			settingsStore.setReaderNavigationSetting(bookInfo.getBookId(),
					navigationType);
		} 
		else if (mode==4 && navigationType==1) {
			noteText.setText("Only For horizontal navigation");
			
			noteText.setVisibility(TextView.VISIBLE);
		}
	}

	private void bindThemeButtons(View contentView) {
		blackThemeButton = (ImageView) contentView
				.findViewById(ViewIds.theme_black);
		whiteThemeButton = (ImageView) contentView
				.findViewById(ViewIds.theme_white);
		sepiaThemeButton = (ImageView) contentView
				.findViewById(ViewIds.theme_sepia);

		blackThemeButton.setOnClickListener(this);
		whiteThemeButton.setOnClickListener(this);
		sepiaThemeButton.setOnClickListener(this);
		// Each button carries its theme number under the themes_text key, and onClick reads it
		// back to build the JavaScript theme calls.
		blackThemeButton.setTag(ViewIds.themes_text, 2);
		whiteThemeButton.setTag(ViewIds.themes_text, 0);
		sepiaThemeButton.setTag(ViewIds.themes_text, 1);
		// The initial highlight comes from the EpubBookSettings preference reader_theme,
		// defaulting to 0 (white).
		highlightTheme(reader.getSharedPreferences(
				"EpubBookSettings", 0).getInt("reader_theme", 0));
	}

	/**
	 * Sets the reader window's brightness from brightnessLevels. brightness must be a key 0..20
	 * placed by fillBrightnessLevels; for example, 10 gives 0.55. The level is not stored here.
	 */
	void setScreenBrightness(int brightness) {
		WindowManager.LayoutParams layoutParams = reader.getWindow().getAttributes();
		layoutParams.screenBrightness = (Float) brightnessLevels
				.get(brightness);
		reader.getWindow().setAttributes(layoutParams);
	}

	private void bindBrightnessCheck(View contentView) {
		autoBrightnessCheck = (CheckBox) contentView
				.findViewById(ViewIds.brightness_autocheck);
		autoBrightnessCheck
				.setOnCheckedChangeListener(new AutoBrightnessListener(this));
	}

	/**
	 * Restores only button opacities, not the reader's layout. A stored value outside 1..2 or 3..4
	 * leaves the matching buttons as they are.
	 */
	private void restoreLayoutState() {

		pageMode = settingsStore
				.getReaderLayoutSetting(bookInfo.getBookId());
		navigationMode = settingsStore
				.getReaderNavigationSetting(bookInfo.getBookId());
		
		
		switch (navigationMode) {
		case 1:
			verticalButton.setAlpha(1);
			horizontalButton.setAlpha((float) 0.6);
			break;

		case 2:
			horizontalButton.setAlpha(1);
			verticalButton.setAlpha((float) 0.6);
			break;
		}

		switch (pageMode) {
		case 3:
			singlePageButton.setAlpha(1);
			doublePageButton.setAlpha((float) 0.6);
			break;

		case 4:
			doublePageButton.setAlpha(1);
			noteText.setVisibility(TextView.VISIBLE);
			singlePageButton.setAlpha((float) 0.6);
			break;
		}

	}

	/**
	 * Selects the stored alignment's position in alignNames, or position 0 (Default) when nothing
	 * is stored.
	 */
	private void restoreTextAlign() {
		String alignType = settingsStore.getReaderAlignType(bookInfo
				.getBookId());
		if (alignType != null) {

			int alignIndex = alignNames.indexOf(alignType);
			alignSpinner.setSelection(alignIndex);
		} else {
			alignSpinner.setSelection(0);
		}

	}

	/**
	 * Spinner entries in display order; FontSpinnerListener maps the selected position back to a
	 * name through this list.
	 */
	List fontNames;
	

	private List buildFontList() {
		fontNames = new ArrayList();
		fontNames.add(0, "Default");
		fontNames.add(1, "Arial");
		fontNames.add(2, "Courier New");
		fontNames.add(3, "Georgia");
		return fontNames;
	}

	/**
	 * The names double as the CSS text-align value; position 1 yields text-align:
	 * Justify!important.
	 */
	List alignNames;

	private List buildAlignList() {

		alignNames = new ArrayList();
		alignNames.add(0, "Default");
		alignNames.add(1, "Justify");
		alignNames.add(2, "Left");
		return alignNames;
	}

	/**
	 * Manual mode restores the stored level to both the seek bar and the window; auto mode goes
	 * through enableAutoBrightness.
	 */
	private void initBrightness() {
		if (!settingsStore.isReaderBrightnessAuto()) {
			brightnessSeekBar.setProgress(settingsStore.getReaderBrightness());
			setScreenBrightness(settingsStore.getReaderBrightness());
			autoBrightnessCheck.setChecked(false);
		} else {
			enableAutoBrightness();
			autoBrightnessCheck.setChecked(true);
		}
	}

	/**
	 * Auto mode here is a fixed level 10 (0.55 brightness), stored together with the auto flag.
	 * The seek bar is moved to 10 and disabled so it can't change the level.
	 */
	final void enableAutoBrightness() {
		setScreenBrightness(10);
		settingsStore.setReaderBrightness(10);
		settingsStore.setReaderBrightnessAuto(true);
		brightnessSeekBar.setProgress(10);
		brightnessSeekBar.setEnabled(false);
	}

	/**
	 * Keeps the current level and only re-enables the seek bar; the next slider move applies a new
	 * level.
	 */
	final void disableAutoBrightness() {
		settingsStore.setReaderBrightnessAuto(false);
		brightnessSeekBar.setEnabled(true);
	}

	public void setupFontSpinner() {
		ArrayAdapter dataAdapter = new ArrayAdapter(fontSpinner.getContext(),
				android.R.layout.simple_spinner_item, buildFontList());
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontSpinner.setAdapter(dataAdapter);
		fontSpinner.setOnItemSelectedListener(new FontSpinnerListener(this));
	}

	/**
	 * Handles the four layout buttons by view id. Vertical forces single page and bookManager
	 * value 1. Horizontal keeps the current page mode: 3 gives value 2 in any orientation, and 4
	 * gives value 3 locked to landscape. Each applied change stores the settings, updates the
	 * reader's title state and reloads content.
	 */
	public void onLayoutSelected(int layout) 
	{
		if(layout == ViewIds.vertcal)
		{
			navigationMode=1;
			
			verticalButton.setAlpha(1);
				singlePageButton.setAlpha(1);
				noteText.setVisibility(TextView.INVISIBLE);
				horizontalButton.setAlpha((float) 0.5);
				doublePageButton.setAlpha((float) 0.5);
				settingsStore.setReaderLayoutSetting(bookInfo.getBookId(),3);
				settingsStore.setReaderNavigationSetting(bookInfo.getBookId(),
						navigationMode);
				
				reader.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				reader.updateTitleState();
				reader.bookManager.setFontSize(1);
				reader.bookManager.setPagesPerView(1);
				reader.removeDialog(3);
				reader.reloadContent();
			
		}
		else if(layout == ViewIds.horizontal)
		{
			navigationMode=2;
			// No page mode chosen yet (0) falls back to single page.
			if (pageMode==0) {
				pageMode=3;
			}
			// Stored before the reload below, which builds the next panel from these values.
			settingsStore.setReaderLayoutSetting(bookInfo.getBookId(), pageMode);
			settingsStore.setReaderNavigationSetting(bookInfo.getBookId(),
					navigationMode);
			
				horizontalButton.setAlpha(1);
				verticalButton.setAlpha((float) 0.5);
				if (pageMode==3 && navigationMode==2) {
					
					singlePageButton.setAlpha(1);
					doublePageButton.setAlpha((float) 0.6);
					verticalButton.setAlpha((float) 0.6);
					horizontalButton.setAlpha(1);
					noteText.setVisibility(TextView.INVISIBLE);
					reader.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					reader.updateTitleState();
					reader.bookManager.setFontSize(2);
					reader.bookManager.setPagesPerView(2);
					reader.removeDialog(3);
					reader.reloadContent();
				} 
				else if (pageMode==4 && navigationMode==2) {

					doublePageButton.setAlpha(1);
					verticalButton.setAlpha((float) 0.6);
					singlePageButton.setAlpha((float) 0.6);
					horizontalButton.setAlpha(1);
					noteText.setText("Only For landscape mode");
					noteText.setVisibility(TextView.VISIBLE);
					reader.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					reader.updateTitleState();
					reader.bookManager.setFontSize(3);
					reader.bookManager.setPagesPerView(3);
					reader.removeDialog(3);
					reader.reloadContent();
				}
			
		}
		else if(layout == ViewIds.single)
		{
			// Single and double page go through updatePageModeButtons and then applyLayout with
			// the current navigation mode; while navigationMode is still 0, neither call changes
			// anything.
			pageMode=3;
			updatePageModeButtons(pageMode, navigationMode);
			applyLayout(pageMode,navigationMode);
		}
		 else if(layout == ViewIds.doublepage)
		 {
			
			 pageMode=4;
				updatePageModeButtons(pageMode, navigationMode);
			 // Double page is applied only with horizontal navigation; under vertical navigation,
			 // updatePageModeButtons has already shown the note and nothing else happens.
			 if (navigationMode!=1) {
				 applyLayout(pageMode,navigationMode);
			}
			
		 }
	}
	
	/**
	 * Applies a page-mode and navigation-mode pair the same way the vertical and horizontal
	 * buttons do, with mode taking the place of pageMode. navigationMode is updated but pageMode
	 * is not. An nmode other than 1 or 2 does nothing, and under nmode 1 the mode argument is
	 * ignored.
	 */
	public void applyLayout(int mode,int nmode)
	{
	  if (nmode==1)
	  {
			navigationMode=1;
			
			verticalButton.setAlpha(1);
				singlePageButton.setAlpha(1);
				noteText.setVisibility(TextView.INVISIBLE);
				horizontalButton.setAlpha((float) 0.5);
				doublePageButton.setAlpha((float) 0.5);
				settingsStore.setReaderLayoutSetting(bookInfo.getBookId(),3);
				settingsStore.setReaderNavigationSetting(bookInfo.getBookId(),
						nmode);
				
				reader.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				reader.updateTitleState();
				reader.bookManager.setFontSize(1);
				reader.bookManager.setPagesPerView(1);
				reader.removeDialog(3);
				reader.reloadContent();
			
	  }
	  else if (nmode==2) {
		  navigationMode=2;
			// A page mode of 0 falls back to single page before it is stored.
			if (mode==0) {
				mode=3;
			}
			settingsStore.setReaderLayoutSetting(bookInfo.getBookId(), mode);
			settingsStore.setReaderNavigationSetting(bookInfo.getBookId(),
					navigationMode);
			
				horizontalButton.setAlpha(1);
				verticalButton.setAlpha((float) 0.5);
				if (mode==3 && navigationMode==2) {
					
					singlePageButton.setAlpha(1);
					doublePageButton.setAlpha((float) 0.6);
					verticalButton.setAlpha((float) 0.6);
					horizontalButton.setAlpha(1);
					noteText.setVisibility(TextView.INVISIBLE);
					reader.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					reader.updateTitleState();
					reader.bookManager.setFontSize(2);
					reader.bookManager.setPagesPerView(2);
					reader.removeDialog(3);
					reader.reloadContent();
				} 
				else if (mode==4 && navigationMode==2) {

					doublePageButton.setAlpha(1);
					verticalButton.setAlpha((float) 0.6);
					singlePageButton.setAlpha((float) 0.6);
					horizontalButton.setAlpha(1);
					noteText.setText("Only For landscape mode");
					noteText.setVisibility(TextView.VISIBLE);
					reader.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					reader.updateTitleState();
					reader.bookManager.setFontSize(3);
					reader.bookManager.setPagesPerView(3);
					reader.removeDialog(3);
					reader.reloadContent();
				}
  }
	}

	// spinner for alignment
	public void setupAlignSpinner() {
		ArrayAdapter dataAdapter = new ArrayAdapter(alignSpinner.getContext(),
				android.R.layout.simple_spinner_item, buildAlignList());
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		alignSpinner.setAdapter(dataAdapter);
		alignSpinner.setOnItemSelectedListener(new AlignSpinnerListener(this));
	}

	/**
	 * Counts alignment spinner callbacks; AlignSpinnerListener ignores the one seen at count 0.
	 */
	int alignSelectionCount = 0;

	/**
	 * Stores fontSize for the book and sets it as the web view's default font size when
	 * bookManager's value is 1, 2 or 3; values 2 and 3 also run getScrollwidth() in the page.
	 * updateFontSizeLabel rereads the stored value into fontSize, so the field and label follow
	 * what was saved. Any other value changes nothing.
	 */
	public void applyFontSize() {
		if (reader.bookManager.getFontSize() == 2
				|| reader.bookManager.getFontSize() == 3) {
			settingsStore.setReaderFontSize(bookInfo.getBookId(), fontSize);
			updateFontSizeLabel();
			reader.webReaderFragment.webSettings.setDefaultFontSize(fontSize);
			JavaScriptInterface
					.loadJavascript("getScrollwidth()",
							reader.webReaderFragment.webView);
		} else 
		{if (reader.bookManager.getFontSize() == 1) {
			settingsStore.setReaderFontSize(bookInfo.getBookId(), fontSize);
			updateFontSizeLabel();
			reader.webReaderFragment.webSettings.setDefaultFontSize(fontSize);
		}}
	}

	/**
	 * Matches the stored size against the FONT_SIZE_1..8 resources, labelled 75 % to 250 % in
	 * 25-point steps; a size equal to FONT_SIZE_3 shows 125 %. A size matching none of them leaves
	 * the label text unchanged.
	 */
	public void updateFontSizeLabel() {
		fontSize = settingsStore.getReaderFontSize(bookInfo.getBookId());
		if (fontSize == reader.getResources().getInteger(
				IntegerValues.FONT_SIZE_1))
			fontSizeText.setText("75 %");
		else if (fontSize == reader.getResources().getInteger(
				IntegerValues.FONT_SIZE_2))
			fontSizeText.setText("100 %");
		else if (fontSize == reader.getResources().getInteger(
				IntegerValues.FONT_SIZE_3))
			fontSizeText.setText("125 %");
		else if (fontSize == reader.getResources().getInteger(
				IntegerValues.FONT_SIZE_4))
			fontSizeText.setText("150 %");
		else if (fontSize == reader.getResources().getInteger(
				IntegerValues.FONT_SIZE_5))
			fontSizeText.setText("175 %");
		else if (fontSize == reader.getResources().getInteger(
				IntegerValues.FONT_SIZE_6))
			fontSizeText.setText("200 %");
		else if (fontSize == reader.getResources().getInteger(
				IntegerValues.FONT_SIZE_7))
			fontSizeText.setText("225 %");
		else if (fontSize == reader.getResources().getInteger(
				IntegerValues.FONT_SIZE_8))
			fontSizeText.setText("250 %");
	}

	/**
	 * Moves the font spinner to the stored font's position in fontNames, animating the change;
	 * fontNames must already be built by setupFontSpinner.
	 */
	public void restoreFontSelection() {
		String message = settingsStore.getReaderFontType(bookInfo.getBookId());
		int fontIndex = fontNames.indexOf(message);
		fontSpinner.setSelection(fontIndex, true);
	}

	/**
	 * Fills 21 levels from 0.05 upward in steps of 0.05, so progress 4 maps to 0.25 and 20 to full
	 * brightness 1; 18 and 19 both map to 0.95.
	 */
	public void fillBrightnessLevels()

	{
		brightnessLevels.put(0, 0.05f);
		brightnessLevels.put(1, 0.1f);
		brightnessLevels.put(2, 0.15f);
		brightnessLevels.put(3, 0.2f);
		brightnessLevels.put(4, 0.25f);

		brightnessLevels.put(5, 0.3f);
		brightnessLevels.put(6, 0.35f);
		brightnessLevels.put(7, 0.4f);
		brightnessLevels.put(8, 0.45f);
		brightnessLevels.put(9, 0.5f);

		brightnessLevels.put(10, 0.55f);
		brightnessLevels.put(11, 0.6f);
		brightnessLevels.put(12, 0.65f);
		brightnessLevels.put(13, 0.7f);
		brightnessLevels.put(14, 0.75f);

		brightnessLevels.put(15, 0.8f);
		brightnessLevels.put(16, 0.85f);
		brightnessLevels.put(17, 0.9f);
		brightnessLevels.put(18, 0.95f);
		brightnessLevels.put(19, 0.95f);

		brightnessLevels.put(20, 1f);
	}

	/**
	 * Dispatches clicks from the layout, font-size and theme buttons by view id; other ids are
	 * ignored.
	 */
	@Override
	public void onClick(View buttonClicked) {

		int viewId = buttonClicked.getId();
		// Onclick for layout button

		if (viewId == ViewIds.vertcal || viewId == ViewIds.horizontal
				|| viewId == ViewIds.single || viewId == ViewIds.doublepage)
			onLayoutSelected(buttonClicked.getId());
		// Onclick for Font size button
		else if (viewId == ViewIds.font_button_minus) {
			// Each press moves the size by 2. Minus acts only above 14 and plus only below 28, so
			// from 16 one minus gives 14 and a further minus does nothing.
			if (fontSize > 14) {
				fontSize = fontSize - 2;
				AppLog.log(this.getClass(), "Font size is -- " + fontSize);
				applyFontSize();
			}
		} else if (viewId == ViewIds.font_button_plus) {
			if (fontSize < 28) {
				AppLog.log(this.getClass(), "Font size is ++ " + fontSize);
				fontSize = fontSize + 2;
				applyFontSize();
			}

		} else if (viewId == ViewIds.theme_black
				|| viewId == ViewIds.theme_sepia) {
			// Black or sepia removes the current theme as bookManager reads it from preferences,
			// then adds the tagged theme and calls display with it, all through javascript: URLs.
			reader.webReaderFragment.webView
					.loadUrl("javascript:removeTheme('"+ reader.bookManager.getThemeFromPrefs(reader) 
							+ "')");
			reader.webReaderFragment.webView
					.loadUrl("javascript:addTheme('"
							+ (Integer) buttonClicked
									.getTag(ViewIds.themes_text) + "')");
			highlightTheme((Integer) buttonClicked.getTag(ViewIds.themes_text));
			reader.webReaderFragment.webView
					.loadUrl("javascript:display('"
							+ (Integer) buttonClicked
									.getTag(ViewIds.themes_text) + "')");
		} else if (viewId == ViewIds.theme_white) {
			reader.webReaderFragment.webView
					.loadUrl("javascript:removeTheme('" + reader.bookManager.getThemeFromPrefs(reader) + "')");
			// White schedules a reload 50 ms later instead of calling display; addTheme is still
			// sent at once, before that reload runs.
			refreshHandler.scheduleRefresh(0,
					50);
			reader.webReaderFragment.webView
					.loadUrl("javascript:addTheme('"
							+ (Integer) buttonClicked
									.getTag(ViewIds.themes_text) + "')");
			highlightTheme((Integer) buttonClicked.getTag(ViewIds.themes_text));
		}
	}
}
