/*
 * Keeps the local book database in step with a remote bookstore service and passes most repository
 * calls straight to the data source. Construction loads configuration from the data source or from
 * a bundled properties asset and derives the service URLs from it. When the book table is empty,
 * construction blocks until a separate load task signals fullSyncLock. syncCatalogue pages through
 * the catalogue, refreshes categories and, when config holds AuthSettings, the bookshelf, saving
 * the catalogue and bookshelf anchors so later runs ask only for newer changes. Bookmark and
 * highlight sync build insert, update and delete lists from local records, post them, and hand
 * each reply with this repository to a parser, while the form-based test and survey calls return
 * the raw reply text.
 */
package com.zendanor.client.android.bookstore;

import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.zendanor.config.ConfigHolder;
import com.zendanor.preferences.AppPreferences;
import com.zendanor.client.android.bookstore.disklru.BookDownloader;
import com.zendanor.client.android.bookstore.disklru.ImageCache;
import com.zendanor.client.android.bookstore.disklru.ImageDownloadQueue;
import com.zendanor.client.android.bookstore.disklru.ImageRequest;
import com.zendanor.client.android.bookstore.parser.BookshelfResponse;
import com.zendanor.client.android.bookstore.parser.CatalogResponse;
import com.zendanor.client.android.bookstore.parser.JsonParser;
import com.zendanor.client.android.bookstore.listener.SyncProgressListener;
import com.zendanor.client.android.bsa.database.BookDataSource;
import com.zendanor.client.android.bsa.database.DataSourceHolder;
import com.zendanor.client.android.bsa.database.model.Book;
import com.zendanor.client.android.bsa.database.model.Category;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.client.http.HttpRequest;
import com.zendanor.client.http.NetworkException;
import com.zendanor.keystore.SecureStore;
import com.zendanor.keystore.SecureStoreFactory;
import com.zendanor.util.StringUtils;
import com.zendanor.util.logging.AppLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookStoreSyncManager implements BookstoreRepository {

	/**
	 * Single shared instance, built on the first getInstance call and returned by every later one.
	 */
	private static BookstoreRepository instance;
	private Context context;
	private BookDataSource dao;
	/**
	 * Configuration map of string settings, read from the data source or seeded from
	 * deviceconfig.properties. It also holds the catalogue sync anchor and the AuthSettings entry
	 * that isAuthenticated and buildDeviceParams read, and getMetadata hands out this same map.
	 */
	private Map config;
	private SecureStore storage;
	/**
	 * Computed once when the class loads, from the external storage root; ensureEbooksDirectory
	 * builds the same path again on each call.
	 */
	protected static final String ebooksPath = Environment.getExternalStorageDirectory() + "/ebooks/";
	/**
	 * Parser for bookmark and highlight sync replies; the separate parser field handles catalogue,
	 * bookshelf and category replies.
	 */
	private JsonParser syncRunner;
	private JsonParser parser = new JsonParser();
	private String serverUrl;
	private String apiVersion;
	private String privateKey;
	private String baseUrl;
	private String displayBuy;
	private String loginUrl;
	private String topicListUrl;
	private String questionDetailsUrl;
	private String createTestUrl;
	private String createTestWebUrl;
	private String submitUrl;
	private String surveyUrl;
	private String submitSurveyUrl;
	private String resultUrl;
	/**
	 * Set by ensureEbooksDirectory and passed to the book downloader as its target folder, so it
	 * has to be set before storeBook first runs; the constructor does this after initialize
	 * returns.
	 */
	private String ebooksDirectory;
	private String deviceId;
	private String androidId;
	/**
	 * Sent as appVer in both the device params and the offline sync params.
	 */
	private String appVersion = "3.3.0.1";
	private String language = "en";
	private String locale;
	/**
	 * Base key names for the stored sync stamps; an @ is appended wherever they are read or
	 * written. They are public and not final, so other code can change which key is used.
	 */
	public static String highlightsSyncStampKey = "onlineHilitesSyncTimeStamp";
	public static String bookmarksSyncStampKey = "onlineBookmarkSyncTimeStamp";
	/**
	 * Set by the payload builders and read by the offline sync methods straight after a build, so
	 * the check relies on the build and the check running back to back for the same book.
	 */
	private boolean highlightsEmpty;
	private boolean bookmarksEmpty;
	/**
	 * Re-entry guard for syncCatalogue: a call made while it is true returns at once without
	 * syncing, and the finally block there clears it.
	 */
	private boolean catalogueSyncing;
	Object fullSyncLock = new Object();
	private AppPreferences keyValueStore;
	public BookDownloader bookDownloader;
	private ImageDownloadQueue imageDownloadQueue;
	public String username;
	private AppPreferences session;
	boolean pendingFlag;
	/**
	 * Handed out by getLock for callers to synchronize on; this class itself never locks it.
	 */
	public  Object lock = new Object();
	/**
	 * Read and written here only through getFlag and setFlag.
	 */
	public  Boolean syncEnabled = true;
	BufferedInputStream bufferedStream = null;
	/**
	 * Shared queue handed out by getPendingQueue.
	 */
	public ConcurrentLinkedQueue downloadQueue = new ConcurrentLinkedQueue();
	/**
	 * Static, so it counts category syncs for the whole process rather than per instance; it
	 * appears only in a log line.
	 */
	static int categorySyncCount = 0;
	private String bookDirectory = Environment.getExternalStorageDirectory().getPath() + File.separatorChar +"book";
	/**
	 * Broadcast at the end of a catalogue sync in which every step succeeded.
	 */
	public Intent refreshUiIntent = new Intent("com.galrano.grs.android.bookstore.refresh.ui");
	public Intent refreshBookshelfIntent = new Intent("com.galrano.grs.android.bookstore.refresh.bookshelf");
	SharedPreferences spref;

	/**
	 * Builds the full offline bookmark request: API key, user id, device id, last sync stamp,
	 * device type, locale, app version and the record lists. Building the payload also sets
	 * bookmarksEmpty, which syncOfflineBookmarks checks next. A JSONException is rethrown as
	 * BookstoreException with its message.
	 */
	private JSONObject buildBookmarkSyncParams(DownloadedBook download,
			SyncMode mode) throws BookstoreException{
		JSONObject jsonBuilder = new JSONObject();
		try {
			// Fetches the preference instance again on each build so the current user id is sent.
			session = AppPreferences.getInstance(context);
			jsonBuilder.put("apiKey",ConfigHolder.offlineValues.get("apiKey"));
			jsonBuilder.put("userId", session.getUid());
			jsonBuilder.put("deviceId", androidId);
			// A null stamp makes JSONObject.put drop the key, so a request with no stored stamp
			// sends no lastSyncTime at all.
			jsonBuilder.put("lastSyncTime", getLastSyncTime(mode));
			jsonBuilder.put("devId", "3");
			jsonBuilder.put("local", locale);
			jsonBuilder.put("appVer", appVersion);
			jsonBuilder.put("bookmarks", buildBookmarkPayload(download));
		} catch (JSONException e) {
			e.printStackTrace();
			throw new BookstoreException(e.getMessage());
		}
		return jsonBuilder;
	}

	/**
	 * Both bookmark modes share one stamp key and both highlight modes share another. Any other
	 * mode falls to default and yields null, which later drops lastSyncTime from the request.
	 */
	private String getLastSyncTime(SyncMode mode) {
		String key = null;
		switch (mode) {
		case ONLINE_BOOKMARK:
		case OFFLINE_BOOKMARK:
			key = keyValueStore.getStoredText(bookmarksSyncStampKey + "@");
			AppLog.log(getClass(),"Time stamp value is " + key );
			break;
		case ONLINE_HIGHLITES:
		case OFFLINE_HIGHLITES:
			key = keyValueStore.getStoredValue(highlightsSyncStampKey + "@");
			AppLog.log(getClass(),"Time stamp value is " + key );
			break;
		default:
			break;
		}
		return key;
	}

	/**
	 * Same shape as buildBookmarkSyncParams but with a highlights payload, and building it sets
	 * highlightsEmpty instead.
	 */
	private JSONObject buildHighlightSyncParams(DownloadedBook download,
			SyncMode mode) throws BookstoreException {
		JSONObject jsonBuilder = new JSONObject();
		try {
			session = AppPreferences.getInstance(context);
			jsonBuilder.put("apiKey",ConfigHolder.offlineValues.get("apiKey"));
			jsonBuilder.put("userId", session.getUid());
			jsonBuilder.put("deviceId", androidId);
			jsonBuilder.put("lastSyncTime", getLastSyncTime(mode));
			jsonBuilder.put("devId", "3");
			jsonBuilder.put("local", locale);
			jsonBuilder.put("appVer", appVersion);
			jsonBuilder.put("highlights", buildHighlightPayload(download));
		} catch (JSONException e) {
			e.printStackTrace();
			throw new BookstoreException(e.getMessage());
		}
		return jsonBuilder;
	}

	/**
	 * Private, so instances come only from getInstance. The data source and preferences are set
	 * before initialize, which reads config through the data source and may block on the first
	 * full sync; the ebooks folder is prepared only after that returns.
	 */
	private BookStoreSyncManager(Context context) {
		this.context = context;
		dao = DataSourceHolder.getInstance(context).getDataSource();
		storage = SecureStoreFactory.create(context, Context.MODE_PRIVATE);
		keyValueStore = AppPreferences.getInstance(context);
		syncRunner = new JsonParser();
		spref = context.getSharedPreferences("pubslisher_date",Context.MODE_PRIVATE);
		ImageCache.init(context);
		initialize();
		ensureEbooksDirectory();
	}

	private void logDebug(String message) {
	}

	/*
	 * This method is for syncronizing the categories
	 */
	private void syncCategories(SyncProgressListener listener) throws BookstoreException {
		// For each incoming category, deleteAllCategories is called with its name, and then the
		// whole list is inserted in one call. JSON and network errors both become
		// BookstoreException with the text Server Error.
		try {
			categorySyncCount++;
			System.out.println("Syncing Categories ,,,,,,count==>"+categorySyncCount);
			if(listener != null) {
				// Zero for total and current; only the message tells the listener which step is
				// running.
				listener.onProgress(0, 0, "Syncing Categories ...");
			}
			String syncUrl = baseUrl + "/getcategories";
			JSONObject params = buildDeviceParams();
			ByteArrayOutputStream response = new HttpRequest(syncUrl, params,
					null).executeJsonRequest();
			List<Category> items = parser.parseCategories(response.toString())
					.getCategories();
			for (Category category : items) {
				dao.deleteAllCategories(category.getName());
			}
			dao.insertCategories(items);
		}  catch (JSONException e) {
			e.printStackTrace();
			throw new BookstoreException("Server Error");
		} catch (NetworkException e) {
			e.printStackTrace();
			throw new BookstoreException("Server Error");
		}
	}

	/**
	 * Asks for bookshelf changes since the stored anchor, saves the returned books, then stores
	 * the reply's timestamp as the new anchor. Only syncCatalogue calls it, and that method sets
	 * session first, which the migration check below needs.
	 */
	private void syncBookshelf(SyncProgressListener listener) throws BookstoreException {
		try {
			if(listener != null) {
				listener.onProgress(0, 0, "Syncing Mybookshelf ...");
			}
			String syncUrl = baseUrl + "/mybookshelf";
			String lastAnchor = null;
			// The anchor sits in the metadata store under app.bookshelf.syncanchor; a non-null map
			// leads to a second lookup that reads the value out.
			Map bookData = dao.getBookMetadata("app.bookshelf.syncanchor");
			if(bookData != null){
				lastAnchor = (String)dao.getBookMetadata("app.bookshelf.syncanchor").get("app.bookshelf.syncanchor");
			}
			JSONObject params = buildDeviceParams();
			if (AppLog.isDebugEnabled()) {
				Log.d("multiuser", "Last Sync Anchor from bookshelf sync:-"
						+ lastAnchor);
			}
			// With an anchor, lastUpdated limits the request to newer changes. Without one, no
			// lastUpdated is sent and the bookshelf migration flag, if set, is cleared.
			if (lastAnchor != null) {
				params.put("lastUpdated", lastAnchor);
			} else if(session.isBookshelfsMigrated()) {
				session.setBookshelfsMigrated(false);
			}

			ByteArrayOutputStream response = new HttpRequest(syncUrl, params,
					null).executeJsonRequest();

			BookshelfResponse result = parser.parseBookshelfResponse(response
					.toString());

			String nextAnchor = result.getTimeStamp();
			if (AppLog.isDebugEnabled()) {
				Log.d("multiuser", "New Sync Anchor from bookshelf:-"
						+ nextAnchor);
			}

			List<Book> items = result.getItems();
			dao.saveBookshelfBooks(items);

			// An existing anchor row is updated; on the first sync the row is created instead.
			if (lastAnchor != null) {
				dao.updateBookField("app.bookshelf.syncanchor", nextAnchor);
			} else {
				dao.setBookAttribute("app.bookshelf.syncanchor", nextAnchor);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			throw new BookstoreException("Server Error");
		} catch (NetworkException e) {
			throw new BookstoreException("Server Error");
		}
	}

	/**
	 * Sorts the book's records into three lists by page number, completion flag and total pages.
	 * Page number 0 gives an insert; a positive page number with totalPages 1 and not completed
	 * gives an update; a positive page number with totalPages 0 gives a delete. Any other mix,
	 * such as a completed record with totalPages 1, lands in no list. Example: page number 12 with
	 * totalPages 0 gives a delete record with serverId "12".
	 */
	private JSONObject buildBookmarkPayload(DownloadedBook download)
			throws JSONException {
		List<ReadingProgress> notes = listByName(download.getBookId());
		JSONObject notesObject = new JSONObject();
		// Reset first, so if a JSONException is thrown part way the flag stays false instead of
		// keeping the value from an earlier book.
		bookmarksEmpty = false;
		JSONArray insertArray = new JSONArray();
		JSONArray updateArray = new JSONArray();
		JSONArray deleteArray = new JSONArray();
		// A null list is treated like an empty one and yields three empty arrays.
		for (int i = 0; notes != null && i < notes.size(); i++) {
			JSONObject data = new JSONObject();
			ReadingProgress note = notes.get(i);
			//for Bookmark insert
			if (note.getPageNumber() == 0) {
				data.put("damsId", note.getAnchor());
				data.put("serverId", note.getPageNumber());
				data.put("actBookmark", note.getNote());
				data.put("opfId", note.getTitle());
				data.put("offlineId",Integer.toString(note.getSessionId()));
				data.put("origin", "OFFLINE");
				data.put("createdDate", note.getQuote());
				// put with null removes the key, so insert records carry no modifiedDate.
				data.put("modifiedDate", null);
				data.put("selectionTitle", note.getNoteText());
				insertArray.put(data);
			} else if(note.getPageNumber() > 0&& (!note.isCompleted()) && (note.getTotalPages() == 1)){
				//for Bookmark update
				data.put("opfId", note.getTitle());
				data.put("damsId", note.getAnchor());
				data.put("actBookmark" ,note.getNote());
				data.put("serverId",note.getPageNumber());
				data.put("createdDate",note.getQuote());
				data.put("offlineId",Integer.toString(note.getSessionId()));
				data.put("modifiedDate", note.getQuote());
				data.put("selectionTitle", note.getNoteText());
				data.put("status", "1");
				data.put("path", "DEVICE");
				updateArray.put(data);
			} else if (note.getTotalPages() == 0&& note.getPageNumber() > 0) {
				//for Bookmark delete
				data.put("serverId", Integer.toString(note.getPageNumber()));
				data.put("damsId", note.getAnchor());
				deleteArray.put(data);
			}
		}
		notesObject.put("insertRecord", insertArray);
		notesObject.put("updateRecord", updateArray);
		notesObject.put("deleteRecord", deleteArray);
		// True only when all three lists are empty; syncOfflineBookmarks then sends no request.
		bookmarksEmpty = (insertArray.length() == 0 && updateArray.length() == 0 && deleteArray.length() == 0);
		return notesObject;
	}
	/**
	 * Same three-way split as buildBookmarkPayload, over the records from getNotes, with highlight
	 * value, highlight text, a colour code and a type field added; it sets highlightsEmpty the
	 * same way.
	 */
	private JSONObject buildHighlightPayload(DownloadedBook download)
			throws JSONException {
		List<ReadingProgress> notes = getNotes(download.getBookId());
		highlightsEmpty = false;
		JSONObject notesObject = new JSONObject();
		//for Highlight
		JSONArray insertArray = new JSONArray();
		JSONArray updateArray = new JSONArray();
		JSONArray deleteArray = new JSONArray();
		for (int i = 0; notes != null && i < notes.size(); i++) {
			JSONObject data = new JSONObject();
			ReadingProgress note = notes.get(i);
			//for Insert Record
			if (note.getPageNumber() == 0) {
				data.put("damsId", note.getAnchor());
				data.put("serverId", note.getPageNumber());
				data.put("highlightValue",note.getNote());
				data.put("highlightText", note.getHighlight());
				data.put(BookstoreConfig.colorCodeKey, note.getBookmark());
				data.put("opfId",note.getTitle());
				data.put("offlineId",Integer.toString(note.getSessionId()));
				data.put("origin", "OFFLINE");
				data.put("createdDate",note.getQuote());
				data.put("modifiedDate", null);
				data.put("selectionTitle", note.getNoteText());
				// startPage picks the type: 1 gives H, 2 gives N plus noteText from getLanguage,
				// and any other value gives SB. Update records use the same rule.
				if (note.getStartPage() == 1) {
					data.put("type", "H");
				} else if (note.getStartPage() == 2) {
					data.put("type", "N");
					data.put("noteText",note.getLanguage());
				} else {
					data.put("type", "SB");
				}
				insertArray.put(data);
			} else if (note.getPageNumber() > 0&& (!note.isCompleted()) && (note.getTotalPages() == 1)) {
				// for update record
				data.put("opfId", note.getTitle());
				data.put("damsId", note.getAnchor());
				data.put("highlightValue" ,note.getNote());
				data.put("highlightText" ,note.getHighlight());
				data.put("serverId",note.getPageNumber());
				data.put(BookstoreConfig.colorCodeKey,note.getBookmark());
				data.put("createdDate",note.getQuote());
				data.put("offlineId",Integer.toString(note.getSessionId()));
				if (note.getStartPage() == 1) {
					data.put("type", "H");
				} else if (note.getStartPage() == 2) {
					data.put("type", "N");
					data.put("noteText",note.getLanguage());
				} else {
					data.put("type", "SB");
				}
				data.put("modifiedDate", note.getQuote());
				data.put("status", "1");
				data.put("path", "DEVICE");
				updateArray.put(data);
			} else if (note.getTotalPages() == 0&& note.getPageNumber() > 0) {
				// for delete record
				data.put("serverId",Integer.toString(note.getPageNumber()));
				data.put("damsId", note.getAnchor());
				deleteArray.put(data);
			}
		}
		notesObject.put("insertRecord", insertArray);
		notesObject.put("updateRecord", updateArray);
		notesObject.put("deleteRecord", deleteArray);
		highlightsEmpty = (insertArray.length() == 0 && updateArray.length() == 0 && deleteArray.length() == 0);
		return notesObject;
	}


	// Requests the topic list
	@Override
	public String encodeParams(String userid, String productId)
			throws BookstoreException {
		// Posts userid and product_id as a form body to topiclist.url and returns the reply text.
		// If either argument is blank, no request is made and null is returned. Any exception is
		// rethrown as BookstoreException carrying its message.
		String result = null;
		ensureEbooksDirectory();
		
		HttpRequest request = null;
		try {
			if (StringUtils.isNotBlank(userid)
					&& StringUtils.isNotBlank(productId)) {
				JSONObject params = new JSONObject();
				params.put("userid", userid);
				params.put("product_id", productId);
				String topiclistParam = "userid=" + userid.trim()
						+ "&product_id=" + productId.trim();
				System.out.println("TopicSettings  parameter :-"
						+ topiclistParam);
				System.out.println("TopicURLSettings url:-"+ topiclistParam);
				if(topicListUrl != null && !topicListUrl.isEmpty()){
					System.out	.println("TopicURLSettings url:-" + topicListUrl);
					request = new HttpRequest(topicListUrl,	topiclistParam, null);
				}
				result = request.executeFormRequest().toString();
			}
			return result;
		} catch (Exception e) {

			e.printStackTrace();

			throw new BookstoreException(e.getMessage());
		}
	}
	
	
	/**
	 * Creates the tmp folder under external storage ebooks if it is missing; mkdirs also creates
	 * ebooks itself. The ebooks path, with its trailing slash, is then stored in the field. Every
	 * remote request method calls this first, so the folder is recreated if it was removed while
	 * the app runs.
	 */
	private void ensureEbooksDirectory() {
		String ebooksDirectory = Environment.getExternalStorageDirectory()+ "/ebooks/";
		File dir = new File(ebooksDirectory+"tmp");
		if (!dir.exists()) {
			System.out.println("Directory not found: creating..");
			dir.mkdirs();
		} else {
			System.out.println("Directory found: ..");
		}
		this.ebooksDirectory = ebooksDirectory;
	}

	/**
	 * Signs in and returns the reply text, or null when username or password is blank. Both are
	 * URL-encoded as UTF-8 first. With login.url set they go as a form body; otherwise a JSON body
	 * goes to baseUrl plus /login. The username is stored on this object before the request,
	 * whatever its outcome, and any exception becomes BookstoreException.
	 */
	@Override
	public String encodeTriple(String username, String password,String mstatus)throws BookstoreException {
		try {
			String result = null;
			ensureEbooksDirectory();

			if (StringUtils.isNotBlank(username)
					&& StringUtils.isNotBlank(password)) {
				this.username = username;
				JSONObject params = new JSONObject();
				String encodedUserid = URLEncoder.encode(username, "UTF-8");
				String encodedPassword = URLEncoder.encode(password, "UTF-8");
				params.put("username", encodedUserid.trim());
				params.put("password", encodedPassword);
				params.put("member_status", mstatus);
				String authsettingsParam = "username=" + encodedUserid.trim()
						+ "&password=" + encodedPassword.trim()
						+ "&member_status=" + mstatus.trim();
				// The password is kept out of the log
				System.out.println("AuthSettings Response :-  parameter :-"
						+ "username=" + encodedUserid.trim()
						+ "&member_status=" + mstatus.trim());

				HttpRequest request;
				if ((loginUrl != null) && (!loginUrl.isEmpty())) {
					System.out.println("AuthSettings Response if :- "+ loginUrl);
					request = new HttpRequest(loginUrl,	authsettingsParam, null);
					result = request.executeFormRequest().toString();
				} else{
					System.out.println("AuthSettings Response else :- "+ baseUrl + "/login");
					request = new HttpRequest(baseUrl + "/login", params,null);
					result = request.executeJsonRequest().toString();
				}
			}
			return result;
		} catch (Exception e) {

			e.printStackTrace();

			throw new BookstoreException(e.getMessage());
		}
	}

	// Requests the question details
	@Override
	public String encodeQuad(String userid, String productId, String topicDetails, String questionCodes)
			throws BookstoreException {
		// Sends userid, product_id, topic_details and question_codes as a form to
		// questiondetails.url. Only userid and productId are checked for blanks; either one blank
		// returns null without a request.
		String result = null;
		ensureEbooksDirectory();
		HttpRequest request = null;
		try {

			if (StringUtils.isNotBlank(userid)&& StringUtils.isNotBlank(productId)) {

				String questiondetaisParam = "userid=" + userid.trim()+ "&product_id=" + productId.trim() + "&topic_details="+ topicDetails.trim()+"&question_codes="+questionCodes.trim();
				System.out.println("QuestionURLSettings  parameter :-"	+ questiondetaisParam);
				if (questionDetailsUrl != null && !questionDetailsUrl.isEmpty()) {
					System.out.println("QuestionURLSettings url:-"	+ questionDetailsUrl);
					request = new HttpRequest(questionDetailsUrl, questiondetaisParam,null);
				} 
				result = request.executeFormRequest().toString();
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw new BookstoreException(e.getMessage());
		}
	}

	// Submits a test result
	@Override
	public String submitTestResult(String userid, String productId,String testType, String createTest, String resultParam)
			throws BookstoreException {
		// Posts userid, product_id, test_type, result and create_test as a form to submit.url and
		// returns the reply text; a blank userid or productId returns null.
		String result = null;
		ensureEbooksDirectory();
		HttpRequest request = null;
		try {

			if (StringUtils.isNotBlank(userid) && StringUtils.isNotBlank(productId)) {

				String createTestParam = "userid=" + userid.trim()+ "&product_id=" + productId.trim() +"&test_type="+testType.trim()+"&result="+resultParam.trim()
						+ "&create_test=" + createTest.trim() ;
				System.out.println("submitURLSettings  parameter :-"+ createTestParam);
				if (submitUrl != null && !submitUrl.isEmpty()) {
					System.out	.println("submitURLSettings url:-" + submitUrl);
					request = new HttpRequest(submitUrl,createTestParam, null);
				} 
				result = request.executeFormRequest().toString();
			}
			return result;
		} catch (Exception e) {

			e.printStackTrace();

			throw new BookstoreException(e.getMessage());
		}
	}

	@Override
	public List listBooks(String sourceName, int displayOrder) {
		return dao.queryBooksByType(sourceName, displayOrder);
	}

	@Override
	public Object getLock() {
		return lock;
	}

	@Override
	public ConcurrentLinkedQueue getPendingQueue() {
		return downloadQueue;
	}

	/**
	 * Runs catalogue, category and bookshelf sync in that order, reporting progress to the
	 * listener when one is given. The catalogue is fetched in pages of 20 from the stored anchor,
	 * and once the fetched position reaches the reply's total the new anchor is saved. A call made
	 * while another is running returns without syncing.
	 */
	public void syncCatalogue(SyncProgressListener listener) throws BookstoreException {
		session = AppPreferences.getInstance(context);
		if(catalogueSyncing) {
			return;
		}
		
		catalogueSyncing = true;
		
		String syncUrl = baseUrl + "/synccatalogue";
		
		String lastAnchor = (String) config.get("app.catlogs.syncanchor");
		
		int totalRecords = 20;
		int startIndex = 0; 
		int total = 0;
		// With no anchor, a run resumes after the books already stored, so 30 stored books give
		// startIndex 30. After a migration it starts from 0 and clears the migration flag instead.
		if(lastAnchor == null) {
			if(session.isCatalogMigrated()) {
				session.setCatalogMigrated(false);
			} else {
				startIndex = dao.countBooks();
			}
		}

		try {
			String nextAnchor = lastAnchor;
			while (true) {
				JSONObject params = new JSONObject();
				params.put("lastUpdated", lastAnchor);
				params.put("startIndex", startIndex);
				params.put("count", totalRecords);

				ByteArrayOutputStream response = new HttpRequest(syncUrl,
						params, null).executeJsonRequest();

				CatalogResponse resultObj = parser
						.parseCatalogResponse(response.toString());

				nextAnchor = resultObj.getTimeStamp();


				// The first positive total from a reply is kept for the rest of the loop, so later
				// pages cannot change where it stops.
				total = total <= 0 ? resultObj.getTotalCount() : total;

				List<Book> items = resultObj.getCatalogue();
				int syncCount = items.size();

				dao.getAllProgress();
				dao.insertBooks(items);
				
				// Counts the records from the first requested index plus those fetched now
				startIndex = startIndex + syncCount;
				 
				System.out.println("startIndex********" + startIndex);
				
				if(listener != null) {
					listener.onProgress(total, startIndex, "Syncing Catalogue ...");
				}
				// Example with total 45 from index 0: pages of 20, 20 and 5 move startIndex to 20,
				// 40 and 45, and the third page ends the loop. Starting at 30, one page of 15
				// reaches 45.
				if (startIndex >= total) {
					// The anchor row is updated when one existed and created otherwise; config is
					// updated too, so the next call reads the new anchor without a reload.
					if (lastAnchor != null) {

						dao.updateBookField("app.catlogs.syncanchor", nextAnchor);
					} else {

						dao.setBookAttribute("app.catlogs.syncanchor", nextAnchor);
					}
					config.put("app.catlogs.syncanchor", nextAnchor);

					if (AppLog.isDebugEnabled()) {
						AppLog.log(getClass(), " next Sync Anchor" + nextAnchor);
					}

					break;
				}
			}
			// Sync categories
			syncCategories(listener);

			// Bookshelf sync runs only when config holds AuthSettings. The refresh broadcast is
			// reached only if every step succeeded, since a thrown error skips it.
			if(isAuthenticated()) {
				syncBookshelf(listener);
				System.out.println("doSyncMybookshelf()");
			}
			context.sendBroadcast(refreshUiIntent);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new BookstoreException("Server Error");
		} catch (NetworkException e) {
			e.printStackTrace();
			throw new BookstoreException("Server Error");
		} finally {
			// Cleared after success and failure alike, so a failed sync does not block later ones.
			catalogueSyncing = false;
		}

	}

	/**
	 * Common device fields for the catalogue-side requests. uid comes from the AuthSettings config
	 * entry; when that is absent, the put drops the key and no uid is sent.
	 */
	private JSONObject buildDeviceParams() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("deviceId", deviceId);
		params.put("local", language);
		params.put("appVer", appVersion);
		params.put("uid", config.get("AuthSettings"));
		return params;
	}

	/**
	 * Adds an image request to a download queue created on first use, then starts a new worker
	 * thread for the queue when it reports that it is not running.
	 */
	@Override
	public void applyChange(ImageRequest pendingImageDownload) {
		logDebug("addToImageDownloadBasket :-" + pendingImageDownload.getUrl());
		if (imageDownloadQueue == null) {
			imageDownloadQueue = new ImageDownloadQueue(context, dao);
		}
		imageDownloadQueue.enqueue(pendingImageDownload);
		if(!imageDownloadQueue.isRunning()) {
			Thread t = new Thread(imageDownloadQueue);
			t.start();
		}
	}

	/**
	 * Queues a book for download. The downloader is built once, with the device params and
	 * download URL as they are at that moment, and the config map is passed to it again on every
	 * call. A new thread named by the book id is started only when the downloader is not already
	 * running.
	 */
	@Override
	public void storeBook(Book item) {
		if(bookDownloader == null) {
			try {
				bookDownloader = new BookDownloader(context, dao, buildDeviceParams(), baseUrl + "/bookdownloadurl", ebooksDirectory);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		bookDownloader.setAuthSettings(config);
		bookDownloader.addToQueue(item);
		if(!bookDownloader.isRunning()) {
			Thread t = new Thread(bookDownloader, item.getBookId());
			t.start();
		}
	}

	/**
	 * Raises the record's kind by one before saving, so kind 2 is saved as 3.
	 */
	@Override
	public void storeItem(DownloadedBook download) {
		download.setKind(download.getKind() + 1);
		dao.saveBook(download);
	}

	@Override
	public void setFlag(Boolean flag) {
		this.syncEnabled = flag;
	}

	@Override
	public ContentProviderResult[] applyBatch(List operations) {
		return dao.applyBatch(operations);
	}

	@Override
	public int insertSelection(ReadingProgress progress) {
		return dao.insertSelection(progress);
	}

	@Override
	public int removeAll(List list) {
		return dao.removeEntries(list);
	}

	@Override
	public ReadingProgress getItem(Integer rowId) {
		return dao.getProgressById(rowId);
	}

	@Override
	public DownloadedBook getBook(String localKey) {
		return dao.getDownloadedBook(localKey);
	}

	/**
	 * Fetches the survey for userId and productId from survey.url as a form request and returns
	 * the reply text; a blank argument returns null.
	 */
	@Override
	public String requestSurvey(String userId, String productId)
			throws BookstoreException {
		String result = null;
		ensureEbooksDirectory();
		HttpRequest request = null;
		try {
			if (StringUtils.isNotBlank(userId)
					&& StringUtils.isNotBlank(productId)) {

				String surveyParam = "userid=" + userId.trim() + "&product_id="
						+ productId.trim();
				System.out.println("getSurveySettings  parameter :-"
						+ surveyParam);
				if (surveyUrl != null && !surveyUrl.isEmpty()) {
					System.out.println("getSurveySettings url:-"
							+ surveyUrl);
					request = new HttpRequest(surveyUrl, surveyParam,null);
				} 
				result = request.executeFormRequest().toString();
			}
			return result;
		} catch (Exception e) {

			e.printStackTrace();

			throw new BookstoreException(e.getMessage());
		}
	}

	/**
	 * Posts userid, product_id and result as a form to submitsurvey.url and returns the reply
	 * text; a blank userId or productId returns null.
	 */
	@Override
	public String submitSurvey(String userId, String productId,
			String resultParam) throws BookstoreException {
		String result = null;
		HttpRequest request = null;
		try {
			ensureEbooksDirectory();
			if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(productId)) {

				String submitSurveyParam = "userid=" + userId.trim()+ "&product_id=" + productId.trim() +"&result="+resultParam.trim();
				
				System.out.println("submitURLSettings  parameter :-"+ submitSurveyParam);
				
				if (submitSurveyUrl != null && !submitSurveyUrl.isEmpty()) {
					System.out.println("submitSurveySettings url:-"	+ submitSurveyUrl);
					request = new HttpRequest(submitSurveyUrl,submitSurveyParam, null);
				} 
				result = request.executeFormRequest().toString();
			}
			return result;
		} catch (Exception e) {

			e.printStackTrace();

			throw new BookstoreException(e.getMessage());
		}
	}

	/**
	 * Requests a new test from createtestweb.url. retry is appended only when it equals "1"; any
	 * other value leaves it out of the form.
	 */
	@Override
	public String requestCreateTest(String userid, String productId,String testType, String retry)throws BookstoreException {
		String result = null;
		HttpRequest request = null;
		ensureEbooksDirectory();
		try {

			if (StringUtils.isNotBlank(userid)&& StringUtils.isNotBlank(productId)) {

				String createTestParam;
				if (retry.equals("1")) {
					createTestParam = "userid=" + userid.trim()+ "&product_id=" + productId.trim() +"&test_type="+testType.trim()+"&retry="+retry.trim();
				} else {
					createTestParam = "userid=" + userid.trim()+ "&product_id=" + productId.trim() +"&test_type="+testType.trim();
				}
				System.out.println("QuestionURLSettings  parameter :-"+ createTestParam);
				if (createTestWebUrl != null && !createTestWebUrl.isEmpty()) {
					System.out.println("createtestwebURL url:-"	+ createTestWebUrl);
					request = new HttpRequest(createTestWebUrl,	createTestParam, null);
				} 
				result = request.executeFormRequest().toString();
			}
			return result;
		} catch (Exception e) {

			e.printStackTrace();

			throw new BookstoreException(e.getMessage());
		}
	}

	/**
	 * Records the current time in the book record through setCoverUrl, formatted as
	 * dd-MM-yy|HH:mm|z, and saves it. Calendar.getTime yields an instant, so only the formatter's
	 * GMT zone decides the printed time.
	 */
	@Override
	public void removeFile(DownloadedBook bookFile) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date currentTime = c.getTime();
		DateFormat gmtDate = new SimpleDateFormat("dd-MM-yy|HH:mm|z");
		gmtDate.setTimeZone(TimeZone.getTimeZone("GMT"));
		String formatDeleteTime = gmtDate.format(currentTime);
		bookFile.setCoverUrl(formatDeleteTime);
		dao.saveBook(bookFile);
	}



	@Override
	public int updateSelections(List keySet) {
		return dao.updateStates(keySet);
	}



	@Override
	public Boolean getFlag() {

		return syncEnabled;
	}



	/**
	 * Unlike the other form calls, this also requires a non-blank testType; any blank argument
	 * returns null without a request.
	 */
	@Override
	public String requestTestResults(String userId, String productId,
			String testType) throws BookstoreException {
		String result = null;
		ensureEbooksDirectory();
		HttpRequest request = null;
		try {
			if (StringUtils.isNotBlank(userId)
					&& StringUtils.isNotBlank(productId)&& 
					StringUtils.isNotBlank(testType)) {

				String gettestresultsParam = "userid=" + userId.trim()
						+ "&product_id=" + productId.trim()+ "&test_type=" + testType.trim();
				System.out.println("getResultSettings  parameter :-"	+ gettestresultsParam);
				System.out.println("getResultURL url:-"	+ resultUrl);
				if (resultUrl != null && !resultUrl.isEmpty()) {
					System.out.println("getResultURL url:-" + resultUrl);
					request = new HttpRequest(resultUrl, gettestresultsParam, null);
				} 
				result = request.executeFormRequest().toString();
			}
			return result;
		} catch (Exception e) {

			e.printStackTrace();

			throw new BookstoreException(e.getMessage());
		}
	}



	@Override
	public List getAnnotations(String bookKey) {

		return dao.getBooksInCategory(bookKey);
	}
	
	@Override
	public List getAnnotationsByType(String bookKey,String type) {

		return dao.findBooksByAttribute(bookKey,type);
	}
	
	/**
	 * Sends the book's changed bookmarks and hands the reply, with true and this repository, to
	 * the parser. When no record qualified, nothing is sent and only a log line is written. JSON
	 * and network errors are printed and swallowed, so the caller sees no failure, and the stored
	 * value is written only after the reply parses.
	 */
	public void syncOfflineBookmarks(DownloadedBook download) throws BookstoreException {
		JSONObject syncParams = buildBookmarkSyncParams(download, SyncMode.OFFLINE_BOOKMARK);
		if(!bookmarksEmpty) {
			HttpRequest httpRequest = new HttpRequest(serverUrl + "/api/v2.0/epub/syncOfflineBookmarks",syncParams, null);
			ByteArrayOutputStream syncResultOutputstream;
			try {
				syncResultOutputstream = httpRequest.executeJsonRequest();
				syncRunner.parseRecordsResponse(syncResultOutputstream.toString(), true, this);
				keyValueStore.setOptionalValue(bookmarksSyncStampKey + "@", BookstoreConfig.getBookstoreId());
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
		} else {
			AppLog.log(getClass(), "syncOfflineBookmarks:: Request is empty please check");
		}
	}

	@Override
	public int moveSelectionsToOpf(String sessionId, String masterKey, String status) {
		return dao.moveSelectionsToOpf(sessionId, masterKey, status);
	}

	@Override
	public DownloadedBook findFile(String name) {
		return dao.getDownloadedBook(name);
	}

	@Override
	public int updateSelectionsById(List keySet) {
		return dao.updateSelectionsById(keySet);
	}

	@Override
	public List queryList(String key, String value) {
		return dao.queryBookValues(key, value);
	}

	@Override
	public int deleteBookshelfBook(String syncId) {
		return dao.deleteBookshelfBook(syncId);
	}

	@Override
	public List queryByKey(String key, String value) {
		return dao.getBooksByField(key, value);
	}
	
	
	/**
	 * Highlight counterpart of syncOfflineBookmarks: it posts to syncOfflineHighlights, passes the
	 * reply to parseSyncResponse, and writes the highlight stamp key through setOptionalText.
	 */
	public void syncOfflineHighlights(DownloadedBook download) throws BookstoreException {

		JSONObject syncParams = buildHighlightSyncParams(download, SyncMode.OFFLINE_HIGHLITES);
		if(!highlightsEmpty) {
			HttpRequest httpRequest = new HttpRequest(serverUrl + "/api/v2.0/epub/syncOfflineHighlights", syncParams, null);
			ByteArrayOutputStream syncResultOutputstream;
			try {
				syncResultOutputstream = httpRequest.executeJsonRequest();
				syncRunner.parseSyncResponse(syncResultOutputstream.toString(), true, this);
				keyValueStore.setOptionalText(highlightsSyncStampKey + "@", BookstoreConfig.getBookstoreToken()); 
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
		} else {
			AppLog.log(getClass(), "syncOfflineHighlights:: Request is empty please check");
		}
	}

	@Override
	public String getSessionId() {

		return bookDirectory;
	}
	

	/**
	 * Loads config, fills the URL and device fields from it, and starts the first full sync when
	 * no books are stored. If the data source yields null config, every property in the
	 * deviceconfig.properties asset is copied into a new map and saved. If config exists but lacks
	 * display.buy or display.cp, the asset is read again for those two keys only.
	 */
	public void initialize()  {
		if(AppLog.isDebugEnabled()) {
			AppLog.log(getClass(), "init :- Storage");
		}
		try
		{
			config = dao.getAllProgress();
		} catch (NullPointerException e) {
			config = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (config == null) {
			config = new HashMap();
			Properties props = null;
			InputStream in = null;
			try {
				in = context.getAssets().open("deviceconfig.properties");
				props = new Properties();
				props.load(in);
				Set keySet = props.keySet();
				Iterator iterator = keySet.iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					if(AppLog.isDebugEnabled()) {
						AppLog.log(getClass(), "Loading Default Property :key=" + key + ",value="+ props.getProperty(key));
					}

					config.put(key, props.getProperty(key));
					//check cp available or not and updated in sharedpref
					if(key.equalsIgnoreCase("display.cp")) {
						session = AppPreferences.getInstance(context);
						// Only the text false, in any letter case, turns the flag off; any other
						// value turns it on.
						if (props.getProperty(key).equalsIgnoreCase("false")) {
							session.setCpStatus(false);
						} else {
							session.setCpStatus(true);
						}
					}
				}
				dao.insertAdditionalInfo(config);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (!config.containsKey("display.buy") || !config.containsKey("display.cp")) {

			// Here display.buy is copied to config and the data source, while display.cp only sets
			// the preference and is not added to config, so while config lacks display.cp this
			// branch runs again on each construction.
			Properties props = null;
			InputStream in = null;
			try {
				in = context.getAssets().open("deviceconfig.properties");
				props = new Properties();
				props.load(in);
				Set keySet = props.keySet();
				Iterator iterator = keySet.iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					if(AppLog.isDebugEnabled()) {
						AppLog.log(getClass(), "Loading Default Property :key=" + key + ",value="+ props.getProperty(key));
					}
					if(key.equalsIgnoreCase("display.buy")) {
						config.put(key, props.getProperty(key));
						dao.setBookAttribute(key, props.getProperty(key));
					}
					if(key.equalsIgnoreCase("display.cp")) {
						session = AppPreferences.getInstance(context);
						if (props.getProperty(key).equalsIgnoreCase("false")) {
							session.setCpStatus(false);
						} else {
							session.setCpStatus(true);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// A level that does not parse as an integer is ignored, and the logging level stays as it
		// was.
		String sLevel = (String) config.get("app.log.level");
		if(sLevel != null) {
			try {
				int level = Integer.parseInt(sLevel);
				AppLog.setLevel(level);
			} catch (Exception e) {
			}
		}
		serverUrl = (String) config.get("server.url");
		apiVersion = (String) config.get("server.api.version");
		privateKey = (String)config.get("privatekey");
		loginUrl=  (String) config.get("login.url");
		topicListUrl=  (String) config.get("topiclist.url");
		questionDetailsUrl= (String) config.get("questiondetails.url");
		createTestUrl= (String) config.get("createtest.url");
		createTestWebUrl=  (String) config.get("createtestweb.url");
		submitUrl= (String) config.get("submit.url");
		surveyUrl=  (String) config.get("survey.url");
		submitSurveyUrl=  (String) config.get("submitsurvey.url");
		resultUrl=  (String) config.get("gettestresults.url");
		this.displayBuy = (String) config.get("display.buy");
		locale = (String) config.get("application.locale");
		// API base for the catalogue, bookshelf, category, JSON login and book download calls; the
		// epub sync calls use serverUrl alone.
		baseUrl = serverUrl + apiVersion;
		// Both device fields hold the ANDROID_ID value; deviceId goes into the device params and
		// androidId into the offline sync params.
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		androidId = deviceId;
		// An empty book table means a first run. The full sync starts on its own thread, and this
		// thread then waits on fullSyncLock. The constructor, and so getInstance, does not return
		// until another thread calls notify on that lock. The thread is started while the lock is
		// held, so its notify cannot come before the wait. An interrupt also ends the wait, and
		// construction carries on.
		if(dao.countBooks() == 0) {
			if(AppLog.isDebugEnabled()) {
				AppLog.log(getClass(), "initial FULL SYNC  ");
			}
			synchronized (fullSyncLock) {
				new Thread(new BookstoreLoadTask(this)).start();
				if(AppLog.isDebugEnabled()) {
					AppLog.log(getClass(), "Fired FULL SYNC   ");
				}
				try {
					fullSyncLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
	@Override
	public ReadingProgress findItem(String quote) {
		return dao.getProgressForBook(quote);
	}

	@Override
	public int deleteAllSelections() {
		return dao.deleteAllSelections();
	}

	@Override
	public ReadingProgress findSelectionByServerId(ReadingProgress value, int action) {
		return dao.findSelectionByServerId(value, action);
	}

	/**
	 * Source of the records that buildHighlightPayload sorts, read through getFavoriteBooks.
	 */
	public List getNotes(String localKey) {
		return dao.getFavoriteBooks(localKey);
	}

	/**
	 * Source of the records that buildBookmarkPayload sorts, read through getRecentBooks.
	 */
	@Override
	public List listByName(String localKey) {
		return dao.getRecentBooks(localKey);
	}

	@Override
	public int saveItem(ReadingProgress value) {
		return dao.saveProgress(value);
	}

	@Override
	public int deleteItemById(Integer id) {
		return dao.deleteSelection(id);
	}

	@Override
	public Book findBook(String bookId) {
		return dao.getBookInfo(bookId);
	}

	/**
	 * Signed in means the config map holds a non-null AuthSettings entry.
	 */
	public boolean isAuthenticated() {
		return config.get("AuthSettings") != null;
	}

	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * Starts a BookstoreSyncThread for the book; the lock covers only starting the thread, not the
	 * work it does.
	 */
	@Override
	public void purgeItem(DownloadedBook book) {
		synchronized (this) {
			new BookstoreSyncThread(this, book).start();
		}
	}

	/**
	 * Posts only the API key, user id and last stamp, with no device or record data, and passes
	 * false to the parser. Errors are printed and swallowed, and the stored value is written only
	 * after a parsed reply.
	 */
	public void syncOnlineBookmarks() throws BookstoreException {

			JSONObject syncParams = buildSyncParams(SyncMode.ONLINE_BOOKMARK);
			HttpRequest httpRequest = new HttpRequest(serverUrl + "/api/v2.0/epub/syncOnlineBookmarks", syncParams, null);
			ByteArrayOutputStream syncResultOutputstream;
			try {
				syncResultOutputstream = httpRequest.executeJsonRequest();
				syncRunner.parseRecordsResponse(syncResultOutputstream.toString(), false, this);
				keyValueStore.setOptionalValue(bookmarksSyncStampKey + "@", BookstoreConfig.getBookstoreId());
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
	}
	
	  /**
	   * Returns null on every path; the reply goes only to parseSyncResponse, which is given this
	   * repository.
	   */
	  public List syncOnlineHighlights() throws BookstoreException {
		  JSONObject syncParams = buildSyncParams(SyncMode.ONLINE_HIGHLITES); 
		  HttpRequest httpRequest = new HttpRequest(serverUrl+ "/api/v2.0/epub/syncOnlineHighlights", syncParams, null); 
		  ByteArrayOutputStream syncResultOutputstream;
		  try { 
			 syncResultOutputstream = httpRequest.executeJsonRequest();
			 syncRunner.parseSyncResponse(syncResultOutputstream.toString(), false, this);
			 keyValueStore.setOptionalText(highlightsSyncStampKey + "@",BookstoreConfig.getBookstoreToken());
		  }
		  catch (JSONException e) {
			  e.printStackTrace();
		  } catch (NetworkException e) {
				  e.printStackTrace();
          } 
		  return null; 
	  }
	 

	
	/**
	 * Minimal body for the online syncs: API key, user id and the mode's stamp, which drops out of
	 * the body when null.
	 */
	private JSONObject buildSyncParams(SyncMode mode) throws BookstoreException {
		JSONObject jsonBuilder = new JSONObject();
		try {
			session = AppPreferences.getInstance(context);
			jsonBuilder.put("apiKey",ConfigHolder.offlineValues.get("apiKey"));
			jsonBuilder.put("userId", session.getUid());
			jsonBuilder.put("lastSyncTime", getLastSyncTime(mode));
		} catch (JSONException e) {
			e.printStackTrace();
			throw new BookstoreException(e.getMessage());
		}
		return jsonBuilder;
	}

	
	/**
	 * Creates the single instance with the first context given; later calls ignore their context.
	 * The first call can block until the initial full sync signals, as initialize explains.
	 */
	public static BookstoreRepository getInstance(Context context) {
		if(instance == null) {
			instance = new BookStoreSyncManager(context);
		}
		return instance;
	}

	@Override
	public BookDownloader getSettings() {
		return bookDownloader;
	}
	
	/**
	 * Returns the config map itself, so changes made through it show up in this object and in
	 * later request params.
	 */
	@Override
	public Map getMetadata() {
		return config;
	}
}
