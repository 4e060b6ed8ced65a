/*
 * Keeps one shared instance that holds the state of the open book and the reader's display
 * settings. openBook parses the package through EpubReader, creates the content tables if they are
 * missing, and indexes the content. It then fills the static spine, TOC, chapter and manifest
 * lists and builds lookup maps from them: spine id to item, manifest id to TOC entry, TOC entry to
 * spine item, and spine item to file URL. Most lookup, path and navigation methods read those
 * lists or bookPackage, so openBook must run first. Reading-progress records pass straight to the
 * repository, the theme is kept in shared preferences, and decryptContent reads AES-encrypted
 * content from a URI.
 */
package com.zendanor.client.android.bookstore.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.reader.activity.BitmapUtils;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bookstore.reader.activity.ReadBookTask;
import com.zendanor.client.android.bookstore.reader.activity.ReaderBase;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;
import com.zendanor.epub.model.Book;
import com.zendanor.epub.model.ManifestItem;
import com.zendanor.epub.model.Spine;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.epub.model.TocEntry;
import com.zendanor.epub.reader.EpubException;
import com.zendanor.epub.reader.EpubReader;
import com.zendanor.keystore.SecureStore;
import com.zendanor.keystore.SecureStoreFactory;
import com.zendanor.util.logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EpubBookManager {

	/**
	 * These are raw lists filled by openBook. The lookup methods dereference them without checks,
	 * so most calls need a book opened first. A book without a TOC gets an empty tocEntries.
	 */
	public static List spineItems, tocEntries, chapterItems, manifestItems;
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static EpubBookManager instance;
	/**
	 * Built once when the class loads, from the external storage root plus a book folder.
	 */
	public static String bookDirectory = Environment
			.getExternalStorageDirectory().getPath() + File.separatorChar
			+ "book";
	/**
	 * Static, so it is shared by all callers; it is set and read only through the static accessors
	 * below.
	 */
	public static SpineItem currentSpineItem;
	public static boolean pageMode = false;

	private DownloadedBook bookRecord;
	private Context context;
	private EPUPReader activityReader;
	private TocEntry currentTocEntry;
	private Book bookPackage;
	private String bookRootPath;
	/**
	 * Maps a spine item id to its spine item. indexItems fills it, and linkTocToSpine and
	 * getSpineItem read it.
	 */
	private HashMap idToItem;
	/**
	 * Starts at -1 so that the first nextChapter call moves to index 0 and returns the first
	 * chapter item.
	 */
	private int currentIndex = -1;
	private int lastChapterIndex;
	private ReaderBase readerCallback;
	private String fileName;
	private String uriString;
	private ArrayList<HashMap<String, String>> bookmarks;
	private BookstoreRepository database;
	private DownloadedBook bookEntry;
	private boolean flag = false;
	private int fontSize = 1;
	private int pagesPerView = 4;
	private int scrollPosition = 0, lastScroll = 0;
	private int highlightIndex = 0;
	private float fontScale = 0.0f;
	private float lineSpacing = 0.0f;
	private float brightness = 0.0f;
	private boolean isLoaded = false;
	private String selectedText;
	/**
	 * Maps a manifest item id to the TOC entry whose href contains that item's href;
	 * linkTocToItems fills it.
	 */
	private HashMap tocByItemId;
	/**
	 * Maps a TOC entry to its spine item; linkTocToSpine fills it. A value is null when the
	 * matched manifest id is not a key of idToItem.
	 */
	private HashMap tocToItem;
	private HashMap itemPaths;
	private SecureStore settingsStore;

	boolean initialized = false;
	private boolean dropBook = false;
	private float contentHeight = 0.0f;
	/**
	 * A spine item to load instead of the reader's current one, taken once by the next chapter
	 * load.
	 */
	public static boolean pendingSpineNavigation = false;
	/**
	 * Set and read only through the static accessors at the end of the class, alongside the
	 * pendingSpineNavigation flag.
	 */
	private static SpineItem pendingSpineItem;

	private EpubBookManager() {

		this.database = BookStoreSyncManager.getInstance(this.context);
		// context is taken from the repository. settingsStore is created after this line because
		// it needs that context.
		this.context = database.getContext();
		this.settingsStore = SecureStoreFactory.create(this.context,
				Context.MODE_PRIVATE);

		this.idToItem = new HashMap();
		this.tocByItemId = new HashMap();
		this.itemPaths = new HashMap();
		this.tocToItem = new HashMap();

	}

	public static SpineItem getCurrentSpineItem() {
		return currentSpineItem;
	}

	/**
	 * Ties each non-null TOC entry to the first manifest item, in manifest order, whose href is a
	 * substring of the entry's href; an entry ch2.xhtml#s1 matches a manifest href ch2.xhtml. When
	 * several entries point into one file, each writes under the same id, so the map keeps the
	 * last of them.
	 */
	private void linkTocToItems() {
		if (tocEntries != null) {
			for (int i = 0; i < tocEntries.size(); i++) {
				TocEntry tocEntry = (TocEntry) tocEntries.get(i);
				if (tocEntry == null)
					continue;
				for (int j = 0; j < manifestItems.size(); j++) {
					ManifestItem item = (ManifestItem) manifestItems.get(j);
					if (tocEntry.getHref().contains(item.getHref())) {
						tocByItemId.put(item.getId(), tocEntry);
						break;
					}
				}
			}
		}
	}

	private void buildItemPaths() {
		for (int i = 0; i < spineItems.size(); i++)
			buildItemPath((SpineItem) spineItems.get(i));
	}

	/**
	 * Needs indexItems to have run first, because it turns each TOC entry's manifest id into a
	 * spine item through idToItem. Entries with no matching manifest item are left out.
	 */
	private void linkTocToSpine() {
		if (tocEntries != null) {
			for (int i = 0; i < tocEntries.size(); i++) {
				String itemId = getTocItemId((TocEntry) tocEntries.get(i));
				if (itemId != null) {
					SpineItem item = (SpineItem) idToItem.get(itemId);
					this.tocToItem.put((TocEntry) tocEntries.get(i), item);
				}
			}
		}
	}

	public static EpubBookManager getInstance() {
		if (instance == null)
			instance = new EpubBookManager();
		return instance;
	}

	/**
	 * Items with a null id are skipped. When two items share an id, the later one replaces the
	 * earlier.
	 */
	private void indexItems(List<SpineItem> items) {
		for (int i = 0; i < items.size(); i++) {
			String itemId = items.get(i).getId();
			if (itemId != null)
				idToItem.put(itemId, items.get(i));
		}
	}

	public static void setPageMode(boolean flag) {
		pageMode = flag;
	}

	public static void setCurrentSpineItem(SpineItem item) {
		currentSpineItem = item;

	}

	/**
	 * Asks every manifest item for an href and does not stop at the first answer, so when more
	 * than one answers, the last one sets the stored URL.
	 */
	private void buildItemPath(SpineItem item) {
		for (int j = 0; j < manifestItems.size(); j++) {
			String href = ((ManifestItem) manifestItems.get(j))
					.getHrefForSpineItem(item);
			if (href != null) {
				itemPaths.put(item, getBookUrl() + File.separator + href);
			}
		}
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public float getBrightness() {
		return brightness;
	}

	public String getBookRootPath() {
		return this.bookRootPath;
	}

	/**
	 * Reads the same preference file and key that applyTheme writes, and returns 0 when no theme
	 * has been saved.
	 */
	public int getThemeFromPrefs(Context pContext) {
		SharedPreferences shPrefs = pContext.getSharedPreferences(
				"EpubBookSettings", Context.MODE_PRIVATE);
		return shPrefs.getInt("reader_theme", 0);
	}

	public int addReadingProgress(ReadingProgress readingProgress) {
		return this.database.insertSelection(readingProgress);
	}

	/**
	 * Needs openBook to have set bookPackage. The position goes straight to the spine; the lines
	 * before it only write to the log.
	 */
	public SpineItem getSpineItemAt(int position) {
		Spine spine = this.bookPackage.getSpine();
		Log.d("Seekbar", "EPUBMANAGER ID - " + spine.getId());
		Log.d("Seekbar", "EPUBMANAGER ID - " + spine.getPageProgression());
		Log.d("Seekbar", "EPUBMANAGER ID - " + spine.getToc());
		Log.d("Seekbar", "EPUBMANAGER ID - " + spine.getId());
		Log.d("Seekbar", "EPUBMANAGER ID - " + spine.getId());
		return spine.getSpineItem(position);
	}

	public SpineItem getSpineItemForToc(TocEntry entry) {
		return (SpineItem) tocToItem.get(entry);
	}

	/**
	 * Looks up by the spine item's id, so it finds an entry only where that id equals a manifest
	 * id added by linkTocToItems.
	 */
	public TocEntry getTocEntryForItem(SpineItem spineItem) {
		return (TocEntry) tocByItemId.get(spineItem.getId());
	}

	public TocEntry getTocEntryByItemId(String itemId) {
		return (TocEntry) tocByItemId.get(itemId);
	}

	public ReadingProgress getReadingProgress(Integer rowid) {
		return this.database.getItem(rowid);
	}

	public String decryptContent(String fileUri, String keyString,
			String ivString) {
		// Key and IV are the bytes of the given strings in the platform default charset. AES
		// accepts keys of 16, 24 or 32 bytes and CBC needs a 16-byte IV; any other length makes
		// init throw, and the method returns null.
		byte[] key = keyString.getBytes();
		byte[] iv = ivString.getBytes();
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		InputStream is = null;
		try {
			is = context.getContentResolver().openInputStream(
					Uri.parse(fileUri));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			CipherInputStream cis = new CipherInputStream(is, cipher);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int nRead;
			byte[] data = new byte[4096];
			// Reads the decrypted stream in 4096-byte chunks into memory, so the whole plaintext
			// is held at once before it becomes a String in the default charset.
			while ((nRead = cis.read(data)) != -1) {
				buffer.write(data, 0, nRead);
			}
			byte[] decryptedData = buffer.toByteArray();
			buffer.close();
			cis.close();
			return new String(decryptedData);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the raw stream even when decryption fails part way; a failure to close is
			// ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// Reached only after one of the caught exceptions, including a URI that cannot be opened,
		// so callers must handle null. Other runtime exceptions propagate instead.
		return null;
	}

	public List queryList(String bookId, String refid) {
		return database.queryList(bookId, refid);
	}

	public void setFontScale(float updatedFontScale) {
		fontScale = updatedFontScale;
	}

	public void applyTheme(int theme, Context pContext) {
		// pContext must be an EPUPReader, because it is cast for the action bar, the web view
		// layout and the preferences. Themes 0, 1 and 2 set white, sepia and black. Any other
		// value changes no colors, but it is still saved and the menu is still rebuilt.
		View parentView = ((EPUPReader) pContext).webReaderFragment.webviewLayout;

		switch (theme) {
		case 0:
			((EPUPReader) pContext)
					.getActionBar()
					.setBackgroundDrawable(
							pContext.getResources().getDrawable(
									DrawableIds.reader_header));
			parentView.setBackgroundColor((pContext.getResources()
					.getColor(ColorResIds.White)));
			break;
		case 1:
			((EPUPReader) pContext).getActionBar().setBackgroundDrawable(
					pContext.getResources().getDrawable(
							DrawableIds.reader_header_sepia));
			parentView.setBackgroundColor(pContext.getResources().getColor(
					ColorResIds.reader_sepia_backgroud));
			break;

		case 2:
			((EPUPReader) pContext).getActionBar().setBackgroundDrawable(
					pContext.getResources().getDrawable(
							DrawableIds.reader_header_black));
			parentView.setBackgroundColor(pContext.getResources().getColor(
					ColorResIds.Black));
			break;
		}

		SharedPreferences shPrefs = ((EPUPReader) pContext)
				.getSharedPreferences("EpubBookSettings", Context.MODE_PRIVATE);
		// commit writes synchronously, so a later getThemeFromPrefs call sees the new value.
		shPrefs.edit().putInt("reader_theme", theme).commit();
		
		// Asks the activity to recreate its options menu after the theme change.
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu((EPUPReader) pContext);

	}

	public void setActivityReader(EPUPReader reader) {
		// A null reader is ignored and the previous one is kept.
		if (reader != null)
			this.activityReader = reader;
	}

	public void setReaderCallback(ReaderBase callback) {
		this.readerCallback = callback;
	}

	public void setBookRecord(DownloadedBook book) {
		this.bookRecord = book;
	}

	public void openBook(DownloadedBook book,
			ReadBookTask task) throws EpubException {

		AppLog.isLoggable();
		this.bookEntry = book;
		// bookRootPath must be set first, because the EPUB reader, the indexer and every later
		// path method build on it.
		this.bookRootPath = BitmapUtils.getBookDirectory(book, context);
		setBookRecord(bookEntry);
		if (AppLog.isLoggable()) {
			AppLog.log(getClass(), " Extracting EPUB " + this.bookRootPath);
		}
		EpubReader bookReader = new EpubReader(bookRootPath, context,
				book.getBookId());
		this.bookPackage = bookReader.readBook(bookRootPath, book.getBookId());

		BookDatabaseHelper bookDBHelper = new BookDatabaseHelper(context);

		// Creates the content tables only when the navPoint table is missing, so an existing
		// schema is left as it is.
		if (!bookDBHelper.tableExists("navPoint"))
			bookDBHelper.createContentTables();

		ContentIndexer contentIndexer = new ContentIndexer(this.bookRootPath,
				context);
		contentIndexer.indexContent(bookRootPath, bookPackage);

		if (bookPackage != null) {
			if (bookPackage.getToc() != null) {
				tocEntries = bookPackage.getToc().getEntries();
			} else {
				tocEntries = new ArrayList();
			}
			spineItems = bookPackage.getSpine().getItems();
			chapterItems = bookPackage.getSpine().getAnchors();
			manifestItems = bookPackage.getOpf().getManifest().getItems();
			Log.d("Seekbar", "All Content Size - " + this.manifestItems.size());
			// Order matters here. persistTocPaths needs tocEntries and manifestItems set,
			// indexItems must fill idToItem before linkTocToSpine reads it, and buildItemPaths
			// needs bookPackage for getBookUrl.
			persistTocPaths(bookEntry);
			indexItems(spineItems);
			linkTocToItems();
			buildItemPaths();
			linkTocToSpine();
			// This is the manifest count minus one, not the TOC or spine count.
			lastChapterIndex = manifestItems.size() - 1;
			Log.d("Seekbar", "Chapter Count - " + this.lastChapterIndex);
		}
		if (task.isCancelled()) {
		}

	}

	public void setBookmarks(ArrayList<HashMap<String, String>> bookmarks) {
		this.bookmarks = bookmarks;
	}

	public void setInitialized(boolean flag) {
		initialized = flag;
	}

	/**
	 * Deletes depth-first, so each directory is empty when its own delete runs. The first child
	 * that fails stops the walk and returns false, leaving the rest in place. For a folder holding
	 * a and b, a is deleted, then b, then the folder.
	 */
	public boolean deleteRecursive(File path) {
		boolean ret = true;
		if (path.isDirectory()) {
			String[] children = path.list();
			for (int i = 0; i < children.length; i++) {
				ret = deleteRecursive(new File(path, children[i]));
				if (!ret)
					return false;
			}
		}
		ret = path.delete();
		return ret;
	}

	/**
	 * Walks the manifest in order and takes the first item whose non-empty href is contained in
	 * the given href and whose media type is XHTML or HTML; a matching item of any other type is
	 * passed over. It returns that item's spine entry, which is null if the id is not in idToItem,
	 * and no later items are tried. A null href returns null.
	 */
	public SpineItem findSpineItemByHref(String href) {
		Log.d("Item", "Href - " + href);
		List<ManifestItem> allItems = bookPackage.getOpf().getManifest()
				.getItems();
		if ((allItems != null) && (allItems.size() > 0)) {
			for (int i = 0; i < allItems.size(); i++) {
				ManifestItem item = allItems.get(i);
				Log.d("Item", "Ref - " + item.getHref());
				Log.d("Item", "Id - " + item.getId());
				if (href != null) {
					String ref = item.getHref();
					if ((ref != null) && (ref.length() > 0)
							&& (href.contains(ref))) {
						String mimeType = item.getMediaType();
						if ((mimeType.equals("application/xhtml+xml"))
								|| (mimeType.equals("text/html")))
							return getSpineItem(item.getId());
					}
				}
			}
		}
		return null;
	}

	/**
	 * An index inside the TOC reads that entry; any other value falls back to the first entry, or
	 * to null when the TOC is empty. A
	 * NullPointerException from a missing TOC is logged and rethrown.
	 */
	public TocEntry getTocEntry(int contentItem) {
		TocEntry tocEntry = null;
		try {
			// With five entries, index 3 returns entry 3, while 7 and -1 both return entry 0.
			if ((contentItem >= 0) && (contentItem < tocEntries.size())) {
				tocEntry = (TocEntry) tocEntries.get(contentItem);
			} else if (tocEntries.isEmpty()) {
				tocEntry = null;
			} else if (contentItem >= tocEntries.size()) {
				tocEntry = (TocEntry) tocEntries.get(0);
			} else
				tocEntry = (TocEntry) tocEntries.get(0);
		} catch (NullPointerException e) {
			if (AppLog.isVerbose())
				Log.d("EPUBManager", "TOC not available");
			e.printStackTrace();
			throw e;
		}

		return tocEntry;
	}

	public DownloadedBook getBookRecord() {
		return bookRecord;
	}

	public String getItemUrl(SpineItem item) {
		return (String) itemPaths.get(item);
	}

	public String getTocFilePath(TocEntry tocEntry) {
		String str1 = getContentPath();
		String str2 = tocEntry.getHref();
		System.out.println("RootPath::" + str1);
		System.out.println("Filename::" + str2);
		return str1 + File.separatorChar + str2;
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	/**
	 * For each TOC entry that already has a stored record titled with its id (case ignored),
	 * resolves the manifest id of its href and passes both to moveSelectionsToOpf. Cost is TOC entries
	 * times stored records.
	 */
	public void persistTocPaths(
			DownloadedBook bookEntry) {
		List listOfItems = this.database.listByName(bookEntry.getBookId());
		for (int i = 0; i < tocEntries.size(); i++) {
			TocEntry entry = (TocEntry) tocEntries.get(i);
			for (int j = 0; j < listOfItems.size(); j++) {
				ReadingProgress progress = (ReadingProgress) listOfItems.get(j);
				if (progress.getTitle().equalsIgnoreCase(entry.getId())) {
					// getItemIdByHref needs the whole href to match, ignoring case. An entry href
					// with a fragment such as ch1.xhtml#p2 therefore gives a null idref here,
					// unlike the substring match in getTocItemId.
					String idref = getItemIdByHref(entry.getHref());
					this.database.moveSelectionsToOpf(bookEntry.getBookId(), idref,
							entry.getId());
				}
			}
		}
	}

	public void saveReadingProgress(ReadingProgress itemRecord) {
		database.saveItem(itemRecord);
	}

	public void removeFile(File fileName) {
		if (fileName.exists()) {
			// passed as separate arguments so paths with spaces stay one argument
			String[] cmd = { "rm", "-r", fileName.getPath() };
			// exec starts rm and returns without waiting, so the file may still exist when this
			// method returns. A failure to start is ignored, and nothing reports whether the
			// deletion worked.
			Runtime run = Runtime.getRuntime();
			try {
				run.exec(cmd);
			} catch (IOException e) {
			}
		}
	}

	public void deleteReadingProgress(Integer rowid) {
		this.database.deleteItemById(rowid);
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public SpineItem getSpineItem(String id) {
		return (SpineItem) idToItem.get(id);
	}

	public String getTocUrl(TocEntry tocEntry) {
		String str1 = getBookUrl();
		String str2 = tocEntry.getHref();
		return str1 + File.separatorChar + str2;
	}

	public String getItemUrlForSpine(SpineItem spineItem) {
		for (int j = 0; j < manifestItems.size(); j++) {
			AppLog.log(this.getClass(),
					"id and idref is"
							+ ((ManifestItem) manifestItems.get(j)).getId()
							+ "  " + spineItem.getId());
			String href = ((ManifestItem) manifestItems.get(j))
					.getHrefForSpineItem(spineItem);
			if (href != null)
				return this.getContentPath() + File.separator + href;
		}
		return null;

	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public void setLoaded(boolean flag) {
		this.isLoaded = flag;
	}

	public String getContentPath() {
		// The result ends with a separator: a root /data/b1 with base path OEBPS gives
		// /data/b1/OEBPS/.
		String basePath = this.bookPackage.getBasePath();
		String strPath = null;
		strPath = this.bookRootPath + File.separatorChar + basePath
				+ File.separatorChar;
		return strPath;
	}

	public String getItemIdByHref(String href) {
		// Matches the whole href, ignoring case. The first match wins, and null means no manifest
		// item has that href.
		for (int i = 0; i < manifestItems.size(); i++) {
			ManifestItem manifestItem = (ManifestItem) manifestItems.get(i);
			if (manifestItem.getHref().equalsIgnoreCase(href))
				return manifestItem.getId();
		}
		return null;
	}

	public void selectToc(SpineItem item) {
		// When the item has no TOC entry, the current entry is kept unchanged.
		TocEntry entry = (TocEntry) tocByItemId.get(item.getId());
		if (entry != null)
			currentTocEntry = entry;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getTocItemId(TocEntry entry) {
		// Returns the id of the first manifest item whose href is a substring of the entry's href,
		// the same rule linkTocToItems uses.
		String str1 = entry.getHref();
		for (int i = 0; i < manifestItems.size(); i++) {
			ManifestItem item = (ManifestItem) manifestItems.get(i);
			if (str1.contains(item.getHref()))
				return item.getId();
		}
		return null;
	}

	public Book getBookPackage() {
		return bookPackage;
	}

	public void setPagesPerView(int pages) {
		this.pagesPerView = pages;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public DownloadedBook getBookEntry() {
		return bookEntry;
	}

	public void setUriString(String uriString) {
		this.uriString = uriString;
	}

	/**
	 * Marked for JavaScript, so page scripts can report the scroll position once this object is
	 * added to a WebView. Such calls arrive on a WebView background thread, not the main thread.
	 */
	@JavascriptInterface
	public void setScrollPosition(int scrollPosition) {
		this.scrollPosition = scrollPosition;
	}

	public int getSpineCount() {
		// Needs openBook to have filled spineItems.
		return spineItems.size();
	}

	public void setLastScroll(int lastScroll) {
		this.lastScroll = lastScroll;
	}

	public void setSelectedText(String selectedText) {
		this.selectedText = selectedText;
	}

	public List getChapterItems() {
		// Falls back to reading the anchors from bookPackage while the static list is still null.
		if (chapterItems == null)
			chapterItems = bookPackage.getSpine().getAnchors();
		return chapterItems;
	}

	public ReadingProgress getBookRecordItem(String itemId) {
		return database.findItem(itemId);
	}

	public void setHighlightCount(int count) {
		highlightIndex = count;
	}

	public String getBookUrl() {
		String basePath = this.bookPackage.getBasePath();
		return "file:///" + this.bookRootPath + File.separatorChar + basePath
				+ File.separatorChar;
	}

	public String getBookPath() {
		// Builds the same path as getContentPath but without the trailing separator.
		return this.bookRootPath + File.separator
				+ this.bookPackage.getBasePath();
	}

	public SpineItem nextChapter() {
		// currentIndex is increased before the bounds check, so past the end it keeps growing
		// while null is returned. With three items and currentIndex 2, a call returns null and
		// leaves currentIndex at 3; previousChapter then returns item 2.
		if (this.chapterItems != null && !chapterItems.isEmpty()) {
			currentIndex++;
			if (currentIndex <= chapterItems.size() - 1)
				return (SpineItem) chapterItems.get(currentIndex);
		}
		return null;
	}

	public SpineItem previousChapter() {
		// Stops at index 0: from 0 it returns null and leaves currentIndex unchanged.
		if (this.chapterItems != null && !chapterItems.isEmpty()
				&& currentIndex > 0) {
			currentIndex--;
			return (SpineItem) chapterItems.get(currentIndex);
		}
		return null;
	}

	public int getLastChapterIndex() {
		return lastChapterIndex;
	}

	public String getFileName() {
		return fileName;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public ArrayList<HashMap<String, String>> getBookmarks() {
		return bookmarks;
	}

	public String getUriString() {
		return uriString;
	}

	public String getSelectedText() {
		return selectedText;
	}

	public TocEntry getCurrentTocEntry() {
		return currentTocEntry;
	}

	public ReaderBase getReaderCallback() {
		return readerCallback;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getPagesPerView() {
		return pagesPerView;
	}

	public int getLastScroll() {
		return lastScroll;
	}

	public int getHighlightIndex() {
		return highlightIndex;
	}

	public float getFontScaleValue() {
		return fontScale;
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public void setContentHeight(float contentHeight) {
		this.contentHeight = contentHeight;
	}

	public void setDropBook(boolean dropBook) {
		this.dropBook = dropBook;
	}

	public static SpineItem getPendingSpineItem() {
		return pendingSpineItem;
	}

	public static void setPendingSpineItem(SpineItem item) {
		pendingSpineItem = item;
	}

	public static void setPendingSpineNavigation(boolean pending) {
		pendingSpineNavigation = pending;
	}
}
