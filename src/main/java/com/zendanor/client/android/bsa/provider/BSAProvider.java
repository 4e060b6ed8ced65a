package com.zendanor.client.android.bsa.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.zendanor.client.android.bsa.database.model.EpubSelectionsUris;
import com.zendanor.util.logging.AppLog;

import java.util.HashMap;
import java.util.Map;

public class BSAProvider extends ContentProvider {

	private BookDatabaseHelper dbHelper;
	private static final int SETTINGS = 1;
	private static final int SETTINGS_ITEM_ID = 2;
	private static final int EBOOKS = 3;
	private static final int EBOOKS_ITEM_ID = 5;
	private static final int BOOKSHELF = 6;
	private static final int BOOKSHELF_ITEM_ID = 7;
	private static final int CATEGORIES = 8;
	private static final int CATEGORIES_ITEM_ID = 9;
	private static final int CATALOGS_EXTRAS = 10;
	private static final int CATALOGS_EXTRAS_ITEM_ID = 11;
	private static final int IMAGESHELF = 12;
	private static final int IMAGESHELF_ITEM_ID = 13;
	private static final int EPUB_SELECTION = 21;
	private static final int EPUB_SELECTION_ITEM_ID = 22;
	private static final int EPUB_SELECTION_BOOK = 23;
	private static final int EPUB_SELECTION_TYPE = 24;
	private static final int EPUB_SELECTION_OPF = 37;
	
	// prepare the UriMatcher
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	private int matchUri(Uri uri) {
		int uriType = uriMatcher.match(uri);
		if (uriMatcher.match(uri) < SETTINGS) {
			// reject URIs that match none of the registered patterns
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return uriType;
	}

	// Projection maps
	private static final Map ebooksProjection;
	private static final Map bookshelfProjection;
	private static final Map settingsProjection;
	private static final Map categoriesProjection;
	private static final Map catalogsExtrasProjection;
	private static final Map imageshelfProjection;
	private static final Map epubSelectionsProjection;

	static {
		uriMatcher.addURI("com.galrano.grs.android.bsa", "settings",
				SETTINGS);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"settings/*", SETTINGS_ITEM_ID);
		uriMatcher.addURI("com.galrano.grs.android.bsa", "ebooks",
				EBOOKS);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"ebooks/*", EBOOKS_ITEM_ID);
		uriMatcher.addURI("com.galrano.grs.android.bsa", "bookshelf",
				BOOKSHELF);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"bookshelf/*", BOOKSHELF_ITEM_ID);
		uriMatcher.addURI("com.galrano.grs.android.bsa", "categories",
				CATEGORIES);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"categories/*",
				CATEGORIES_ITEM_ID);
		uriMatcher.addURI("com.galrano.grs.android.bsa", "catalogs_extras",
				CATALOGS_EXTRAS);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"catalogs_extras/*",
				CATALOGS_EXTRAS_ITEM_ID);
		uriMatcher.addURI("com.galrano.grs.android.bsa", "imageshelf",
				IMAGESHELF);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"imageshelf/*",
				IMAGESHELF_ITEM_ID);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"imageshelf/*/*",
				IMAGESHELF_ITEM_ID);
		uriMatcher.addURI("com.galrano.grs.android.bsa", "epubSelections",
				EPUB_SELECTION);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"epubSelections/selectionId/*",
				EPUB_SELECTION_ITEM_ID);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"epubSelections/bookId/*",
				EPUB_SELECTION_BOOK);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"epubSelections/bookId/*/selectionType/*",
				EPUB_SELECTION_TYPE);
		uriMatcher.addURI("com.galrano.grs.android.bsa",
				"epubSelections/bookId/*/opfId/*",
				EPUB_SELECTION_OPF);

		ebooksProjection = new HashMap();
		ebooksProjection.put("_id", "_id");
		ebooksProjection.put("name", "name");
		ebooksProjection.put("description", "description");
		ebooksProjection.put("short_title", "short_title");
		ebooksProjection.put("format", "format");
		ebooksProjection.put("rating", "rating");
		ebooksProjection.put("published_date",
				"published_date");
		ebooksProjection.put("categories", "categories");
		ebooksProjection.put("thumb_image_url",
				"thumb_image_url");
		ebooksProjection.put("medium_image_url",
				"medium_image_url");
		ebooksProjection.put("product_url", "product_url");
		ebooksProjection.put("thumb_image_uri",
				"thumb_image_uri");
		ebooksProjection.put("medium_image_uri",
				"medium_image_uri");
		ebooksProjection.put("android_market_id",
				"android_market_id");
		ebooksProjection.put("download_status",
				"download_status");
		ebooksProjection.put("download_percentage",
				"download_percentage");
		ebooksProjection.put("downloaded_file_location",
				"downloaded_file_location");

		ebooksProjection.put("extras", "extras");

		bookshelfProjection = new HashMap();
		bookshelfProjection.putAll(ebooksProjection);
		bookshelfProjection.remove("product_url");
		bookshelfProjection.put("user_id", "user_id");
		bookshelfProjection.put("download_date",
				"download_date");
		bookshelfProjection.put("subscription_start_date",
				"subscription_start_date");
		bookshelfProjection.put("subscription_end_date",
				"subscription_end_date");
		bookshelfProjection.put("read_count",
				"read_count");
		bookshelfProjection.put("read_status",
				"read_status");
		bookshelfProjection.put("last_read_page",
				"last_read_page");
		bookshelfProjection.put("last_read_date",
				"last_read_date");
		bookshelfProjection.put("user_rating",
				"user_rating");
		bookshelfProjection.put("version", "version");
		
		bookshelfProjection.put("account_Id","account_Id");
		bookshelfProjection.put("fileSize","fileSize");
		bookshelfProjection.put("author","author");
		bookshelfProjection.put("lastReadPercent","lastReadPercent");
		bookshelfProjection.put("siteId","siteId");
		bookshelfProjection.put("institutionID","institutionID");
		bookshelfProjection.put("uniqueKey","uniqueKey");
		bookshelfProjection.put("entitlementUrl","entitlementUrl");
		bookshelfProjection.put("serverUrl","serverUrl");
		bookshelfProjection.put("encKey","encKey");
		bookshelfProjection.put("bookType","bookType");
		
		settingsProjection = new HashMap();
		settingsProjection.put("_id", "_id");
		settingsProjection.put("key", "key");
		settingsProjection.put("value", "value");

		categoriesProjection = new HashMap();
		categoriesProjection.put("_id", "_id");
		categoriesProjection.put("catogery_name",
				"catogery_name");
		categoriesProjection.put("catogery_level",
				"catogery_level");

		catalogsExtrasProjection = new HashMap();
		catalogsExtrasProjection.put("book_id",
				"book_id");
		catalogsExtrasProjection.put("key", "key");
		catalogsExtrasProjection.put("value", "value");

		imageshelfProjection = new HashMap();
		imageshelfProjection.put("book_id", "book_id");
		imageshelfProjection.put("chap_id", "chap_id");
		imageshelfProjection.put("desecription", "desecription");
		imageshelfProjection.put("_id", "_id");
		imageshelfProjection.put("image_id", "image_id");
		imageshelfProjection.put("image_uri", "image_uri");
		imageshelfProjection.put("last_updated", "last_updated");
		imageshelfProjection.put("title", "title");
		imageshelfProjection.put("media_type", "media_type");
		
		epubSelectionsProjection = new HashMap();
		epubSelectionsProjection.put("selectionId", "selectionId");
		epubSelectionsProjection.put("book_Id", "book_Id");
		epubSelectionsProjection.put("selectionRange", "selectionRange");
		epubSelectionsProjection.put("selectionDisplayText", "selectionDisplayText");
		epubSelectionsProjection.put("selectionColor", "selectionColor");
		epubSelectionsProjection.put("selectionNotes", "selectionNotes");
		epubSelectionsProjection.put("selectionMediaPath", "selectionMediaPath");
		epubSelectionsProjection.put("selectionDisplayTitle", "selectionDisplayTitle");
		epubSelectionsProjection.put("selectionCreationDate", "selectionCreationDate");
		epubSelectionsProjection.put("selectionType", "selectionType");
		epubSelectionsProjection.put("selectionTagId", "selectionTagId");
		
		epubSelectionsProjection.put("opfId", "opfId");
		epubSelectionsProjection.put("spineIndex", "spineIndex");
		
		epubSelectionsProjection.put("page", "page");
		epubSelectionsProjection.put("pageTag", "pageTag");
		epubSelectionsProjection.put("status", "status");
		epubSelectionsProjection.put("updated", "updated");
		epubSelectionsProjection.put("pageDisplayNo", "pageDisplayNo");
		epubSelectionsProjection.put("serverId", "serverId");

	}

	/**
	 * Delete the given rows.
	 * 
	 * @param uri
	 *            The URI of the rows to delete.
	 * @param selection
	 *            an optional WHERE clause.
	 * @param selectionArgs
	 *            an optional WHERE clause arguments.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Prepare the database
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Create a variable for the number of rows deleted
		int count = 0;

		// Select what we delete based on the match type received from the
		// uri-matcher
		switch (matchUri(uri)) {

		case SETTINGS:
			count = db.delete("settings", selection,
					selectionArgs);
			break;
		case EBOOKS:
			count = db.delete("ebooks", selection,
					selectionArgs);
			break;
		case BOOKSHELF:
			count = db.delete("bookshelf", selection,
					selectionArgs);
			break;
		case CATEGORIES:
			count = db.delete("categories", selection,
					selectionArgs);
			break;			
		case CATALOGS_EXTRAS:
			count = db.delete("catalogs_extras", selection,
					selectionArgs);
			break;
		case IMAGESHELF:
			count = db.delete("imageshelf", selection,
					selectionArgs);
			break;
		case EPUB_SELECTION:
			count = db.delete("epubSelections", selection,
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("[Delete]Unknown URI: " + uri);
		}

		// notify of the change
		getContext().getContentResolver().notifyChange(uri, null);

		// Return the number of rows deleted
		return count;
	}

	/**
	 * No MIME types are provided; always returns null.
	 * 
	 * @param uri
	 *            The URI of the type to retrieve.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Insert a new row to a table.
	 * 
	 * @param uri
	 *            The URI of the table.
	 * @param values
	 *            The values of the new record (based on common fields).
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		// Prepare the database
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Create empty variable for the row id of the new record
		long rowId = 0;

		Uri itemUri;

		// Send the insert command to the database and store the URI of the new
		// record

		switch (matchUri(uri)) {

		case SETTINGS:
			// execute the insert
			rowId = db.insert("settings", null, values);
			if (rowId > 0) {
				// Set the URI for the newly inserted item
				itemUri = ContentUris.withAppendedId(ConfigTable.CONTENT_URI, rowId);
				// notify of the change
				getContext().getContentResolver().notifyChange(itemUri, null);
				return itemUri;
			}
			break;
		case EBOOKS:
			System.out.println("Catalogs._PUBLISHED_DATE value : "
					+ values.get("published_date"));
			try {

				rowId = db.insert("ebooks", null, values);
				if (rowId > 0) {
					// Set the URI for the newly inserted item
					itemUri = ContentUris.withAppendedId(
							EbooksUris.CONTENT_URI, rowId);
					// notify of the change
					getContext().getContentResolver()
							.notifyChange(itemUri, null);

					return itemUri;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case BOOKSHELF:
			System.out.println("Bookshelfs._PUBLISHED_DATE value : "
					+ values.get("published_date"));
			// execute the insert
			rowId = db.insert("bookshelf", null, values);
			if (rowId > 0) {
				// Set the URI for the newly inserted item
				itemUri = ContentUris.withAppendedId(
						BookshelfUris.CONTENT_URI, rowId);
				// notify of the change
				getContext().getContentResolver().notifyChange(itemUri, null);
				return itemUri;
			}
			break;
		case CATEGORIES:
			// execute the insert
			rowId = db.insert("categories", null, values);
			if (rowId > 0) {
				// Set the URI for the newly inserted item
				itemUri = ContentUris.withAppendedId(
						CategoriesUris.CONTENT_URI, rowId);
				// notify of the change
				getContext().getContentResolver().notifyChange(itemUri, null);
				return itemUri;
			}
			break;
		case CATALOGS_EXTRAS:
			// execute the insert
			rowId = db.insert("catalogs_extras", null, values);
			if (rowId > 0) {
				// Set the URI for the newly inserted item
				itemUri = ContentUris.withAppendedId(
						CatalogsExtrasUris.CONTENT_URI, rowId);
				// notify of the change
				getContext().getContentResolver().notifyChange(itemUri, null);
				return itemUri;
			}
			break;			
		case IMAGESHELF:
			// execute the insert
			rowId = db.insertWithOnConflict("imageshelf", null, values,SQLiteDatabase.CONFLICT_REPLACE  );
			if (rowId > 0) {
				// Set the URI for the newly inserted item
				itemUri = ContentUris.withAppendedId(
						ImageshelfUris.CONTENT_URI, rowId);
				// notify of the change
				getContext().getContentResolver().notifyChange(itemUri, null);
				return itemUri;
			}
			break;
		case EPUB_SELECTION:
			try {
			rowId = db.insert("epubSelections", null, values);
			if (rowId > 0) {
				// Set the URI for the newly inserted item
				itemUri = ContentUris.withAppendedId(EpubSelectionsUris.contentUri,
						rowId);
				// notify of the change
				getContext().getContentResolver().notifyChange(itemUri, null);
				return itemUri;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			try {
				
				throw new IllegalArgumentException("[Insert]Unknown URI: " + uri);
			} catch (Exception e) {
			}
		}
		// nothing was inserted
		return null;
	}

	/**
	 * Prepare the database helper on create.
	 */

	@Override
	public boolean onCreate() {

		// Prepare the dbHelper
		dbHelper = new BookDatabaseHelper(getContext());

		dbHelper.getDocTitle();

		return false;
	}

	/**
	 * Query the system by given filter parameters.
	 * 
	 * @param uri
	 *            The URI to query.
	 * @param projection
	 *            The array of requested columns.
	 * @param selection
	 *            The SQL WHERE statement.
	 * @param selectionArgs
	 *            An array of related selection arguments.
	 * @param sortOrder
	 *            The order string for the SQL ORDER statement.
	 */

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		if(AppLog.isEnabled()){
			AppLog.log(getClass() , "query() - uri="+uri.toString());
		}

		// Generate the body of the query
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		String groupBy = null;
		String limit = null;

		switch (matchUri(uri)) {

		case SETTINGS:
			qb.setTables("settings");
			if (projection == null) {
				qb.setProjectionMap(settingsProjection);
			}

			break;
		case SETTINGS_ITEM_ID:
			qb.setTables("settings");
			qb.setProjectionMap(settingsProjection);
			qb.appendWhere("key = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			break;
		case EBOOKS:
			qb.setTables("ebooks");
			if (projection == null) {
				qb.setProjectionMap(ebooksProjection);
			}
			break;
		case BOOKSHELF:
			qb.setTables("bookshelf");
			if (projection == null) {
				qb.setProjectionMap(bookshelfProjection);
			}
			break;
		case CATEGORIES:
			qb.setTables("categories");
			if (projection == null) {
				qb.setProjectionMap(categoriesProjection);
			}
			break;
		case CATEGORIES_ITEM_ID:
			qb.setTables("categories");
			if (projection == null) {
				qb.setProjectionMap(categoriesProjection);
			}
			qb.appendWhere("_id = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			break;
		case CATALOGS_EXTRAS:
			qb.setTables("catalogs_extras");
			if (projection == null) {
				qb.setProjectionMap(catalogsExtrasProjection);
			}
			break;
		case CATALOGS_EXTRAS_ITEM_ID:
			qb.setTables("catalogs_extras");
			if (projection == null) {
				qb.setProjectionMap(catalogsExtrasProjection);
			}
			qb.appendWhere("book_id = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			break;
		case IMAGESHELF:
			qb.setTables("imageshelf");
			if (projection == null) {
				qb.setProjectionMap(imageshelfProjection);
				Log.i("Config File Download",
						"from BSAProvider without ID has been called");
			}
			break;

		case IMAGESHELF_ITEM_ID:
			qb.setTables("imageshelf");
			if (projection == null) {
				qb.setProjectionMap(imageshelfProjection);
			}
			String input = uri.getPathSegments().get(1);
			Log.i("Config File Download",
					"from BSAProvider before replacement:-book_id = '"
							+ uri.getPathSegments().size() + "'");
			// the first segment carries an "image", "book" or "description" prefix
			if (input.contains("image")) {
				Log.i("Config File Download",
						"from BSAProvider from:-book_id = '"
								+ uri.getPathSegments().size()
								+ "'"
								+ uri.getPath());

				input = input.replace("image", "");

				qb.appendWhere("book_id = ");
				qb.appendWhereEscapeString(uri.getPathSegments().get(2));
				qb.appendWhere(" AND chap_id = ");
				qb.appendWhereEscapeString(input);
				Log.i("Config File Download",
						"from BSAProvider inside chapter");
				Log.i("Config File Download",
						"from BSAProviderchap_id = '"
								+ uri.getPathSegments().get(2) + "'");

			} else if (input.contains("book")) {
				input = input.replace("book", "");
				qb.appendWhere("book_id = ");
				qb.appendWhereEscapeString(input);
				sortOrder = "_id asc";
				groupBy = "chap_id";

			} else if (input.contains("description")) {
				input = input.replace("description", "");
				qb.appendWhere("book_id = ");
				qb.appendWhereEscapeString(input);
				qb.appendWhere(" AND image_id = ");
				qb.appendWhereEscapeString(uri.getPathSegments().get(2));

			}
			Log.i("Config File Download",
					"from BSAProvider after replacementbook_id = '" + input + "'");
			break;

		case EBOOKS_ITEM_ID:
			qb.setTables("ebooks");
			if (projection == null) {
				qb.setProjectionMap(ebooksProjection);
			}
			String pathSegment = uri.getPathSegments().get(1);
			if(pathSegment.contains("limit")){
				pathSegment = pathSegment.replace("limit", "");
				limit = pathSegment;
			} else {
				qb.appendWhere("_id = ");
				qb.appendWhereEscapeString(pathSegment);
			}
			break;
		case BOOKSHELF_ITEM_ID:
			qb.setTables("bookshelf");
			if (projection == null) {
				qb.setProjectionMap(bookshelfProjection);
			}
			String pathSegment1 = uri.getPathSegments().get(1);
			if(pathSegment1.contains("limit")){
				pathSegment1 = pathSegment1.replace("limit", "");
				limit = pathSegment1;
			} else {
				qb.appendWhere("_id = ");
				qb.appendWhereEscapeString(pathSegment1);
			}

			break;
		case EPUB_SELECTION:
			qb.setTables("epubSelections");			
			if (projection == null) {
				qb.setProjectionMap(epubSelectionsProjection);
			}

			break;
		case EPUB_SELECTION_ITEM_ID:
			qb.setTables("epubSelections");			
			if (projection == null) {
				qb.setProjectionMap(epubSelectionsProjection);
			}
			qb.appendWhere("selectionId = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(2));
			break;
		case EPUB_SELECTION_BOOK:
			qb.setTables("epubSelections");			
			if (projection == null) {
				qb.setProjectionMap(epubSelectionsProjection);
			}
			qb.appendWhere("book_Id = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(2));
			break;
		case EPUB_SELECTION_TYPE:
			qb.setTables("epubSelections");			
			if (projection == null) {
				qb.setProjectionMap(epubSelectionsProjection);
			}
			qb.appendWhere("book_Id = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(2));
			qb.appendWhere(" AND selectionType = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(4));
			break;
			
			
		case EPUB_SELECTION_OPF:
			qb.setTables("epubSelections");			
			if (projection == null) {
				qb.setProjectionMap(epubSelectionsProjection);
			}
			qb.appendWhere("book_Id = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(2));
			qb.appendWhere(" AND opfId = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(4));
			break;
			
		default:
			break;

		}

		// Prepare a general cursor variable
		Cursor c;

		// Send the query command to the database and store the cursor given
		// after running the query
		c = qb.query(dbHelper.getReadableDatabase(), projection, selection,
				selectionArgs, groupBy, null, sortOrder, limit);

		// Watch the URI for changes
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	/**
	 * Update the given record in a table.
	 * 
	 * @param uri
	 *            The URI of the table.
	 * @param values
	 *            The values of the new record (based on common fields).
	 * @param selection
	 *            The SQL WHERE statement.
	 * @param selectionArgs
	 *            An array of related selection arguments.
	 */

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Prepare the database
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = 0;

		// Select the query to execute
		switch (matchUri(uri)) {

		case SETTINGS:
			count = db.update("settings", values, selection,
					selectionArgs);
			// notify of the change
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case EBOOKS:
			count = db.update("ebooks", values, selection,
					selectionArgs);
			// notify of the change
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case BOOKSHELF:
			count = db.update("bookshelf", values, selection,
					selectionArgs);
			// notify of the change
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case CATEGORIES:
			count = db.update("categories", values, selection,
					selectionArgs);
			// notify of the change
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case CATALOGS_EXTRAS:
			count = db.update("catalogs_extras", values, selection,
					selectionArgs);
			// notify of the change
			getContext().getContentResolver().notifyChange(uri, null);
			break;	
		case IMAGESHELF:
			count = db.update("imageshelf", values, selection,
					selectionArgs);
			// notify of the change
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case EPUB_SELECTION:
			count = db.updateWithOnConflict("epubSelections", values, selection,
					selectionArgs,SQLiteDatabase.CONFLICT_REPLACE);
			// notify of the change
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case EPUB_SELECTION_ITEM_ID:
			count = db.updateWithOnConflict("epubSelections", values, selection,
					selectionArgs,SQLiteDatabase.CONFLICT_REPLACE);
			// notify of the change
			getContext().getContentResolver().notifyChange(uri, null);
			break;

		default:
			throw new IllegalArgumentException("[Update]Unknown URI: " + uri);
		}
		return count;
	}
}
