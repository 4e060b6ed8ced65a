/*
 * Manages the SQLite database of book data: onCreate builds the settings, catalog, bookshelf,
 * category, bookmark, image, selection and book-content tables plus the triggers that copy fields
 * between bookshelf and ebooks, and onUpgrade migrates older schema versions. The same helper
 * reads one book's table of contents back into model objects. loadNavigation calls getMainChapters
 * for the level 0 nav points, each of which gets the media points of its child nav points. It then
 * calls loadChildChapters to map each main chapter to its child nodes, each with its own media
 * points, and every media point carries the MediaPath that getMediaPath finds. Content queries and
 * insertRow filter or tag rows by the bookId given to the two-argument constructor, so an instance
 * serves one book.
 */
package com.zendanor.client.android.bsa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.bookstore.ncx.MediaPath;
import com.zendanor.bookstore.ncx.Library;
import com.zendanor.bookstore.ncx.Name;
import com.zendanor.bookstore.ncx.Node;
import com.zendanor.bookstore.ncx.NodeList;
import com.zendanor.bookstore.ncx.Owner;
import com.zendanor.bookstore.ncx.Reference;
import com.zendanor.bookstore.ncx.Source;
import com.zendanor.bookstore.ncx.TextValue;
import com.zendanor.preferences.AppPreferences;
import com.zendanor.util.Flags;
import com.zendanor.util.logging.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * A {@link SQLiteOpenHelper} class for the DB which contains book information.
 */
public class BookDatabaseHelper extends SQLiteOpenHelper {

    // Constants
    public static final String DATABASE_NAME = "aao.sqlite";

    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes the next open call onUpgrade
     * with the stored version as oldVersion and this value as newVersion, so the branches in
     * onUpgrade must account for the new number.
     */
    private static final int DATABASE_VERSION = 9;

    /**
     * Main chapter nodes of the current book, replaced by loadNavigation with the result of
     * getMainChapters. Only the two-argument constructor creates it empty; with the one-argument
     * constructor it stays null until loadNavigation runs.
     */
    private ArrayList mainChapters;

    /**
     * Kept for reading the deviceconfig.properties asset in importDeviceConfig.
     */
    Context context;

    /**
     * Preferences singleton for this context; the sync-anchor clearing steps record their
     * migration flags on it.
     */
    private AppPreferences syncPreferences;

    /**
     * Maps each main chapter node to its list of child nodes. loadNavigation refills it only when
     * at least one main chapter exists, otherwise it keeps its previous value, which is null with
     * the one-argument constructor.
     */
    private HashMap childChapters;

    /**
     * Book whose rows the content queries read and insertRow tags. Only the two-argument
     * constructor sets it; otherwise it is null, String.valueOf turns it into the text "null" in
     * query arguments, and insertRow stores SQL NULL in the bookId column.
     */
    private String bookId;

    /**
     * Opens the shared database without binding a book, leaving bookId, mainChapters and
     * childChapters null; enough for schema and settings work.
     */
    public BookDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context = context;

        syncPreferences = AppPreferences.getInstance(context);

    }

    /**
     * Binds the helper to one book and starts both navigation containers empty, so a book without
     * main chapters still gets an empty map, not null, from loadNavigation.
     */
    public BookDatabaseHelper(Context context, String googleServeId) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context = context;
        this.bookId = googleServeId;

        syncPreferences = AppPreferences.getInstance(context);

        mainChapters = new ArrayList();

        childChapters = new HashMap();

    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1; a short read writes only the
     * count actually read. Neither stream is closed or flushed here, so the caller owns both.
     */
    final void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int count = is.read(buffer);
            if (count == -1)
                break;
            os.write(buffer, 0, count);
        }
    }

    /**
     * Existing imageshelf rows read 0 for the new column. Tables built by getImageShelfQuery
     * already contain media_type, and adding a column that exists makes execSQL throw.
     */
    private void addMediaTypeColumn(SQLiteDatabase db) {

        // Adds Media Type to Imageshelf
        String query = "ALTER TABLE imageshelf ADD COLUMN media_type INTEGER DEFAULT 0 ";
        db.execSQL(query);
    }

    /*********************************************************************
     * Adds the catalog support columns to the Bookshelf table
     * 
     * @param db
     ********************************************************************/
    private void addBookshelfColumns(SQLiteDatabase db) {

        // Adds the catalog columns one ALTER at a time. Each statement throws if its column
        // already exists, and the SQLException skips the remaining ones and leaves onUpgrade, so
        // this suits only a bookshelf table predating these columns; tables from
        // getBookshelfQuery2 already have all of them. On existing rows encKey starts NULL and
        // lastReadPercent and bookType start at 0.
        String query = null;
        System.out.println("Inside updateCPSupportQuery = " + query);
        query = "ALTER TABLE bookshelf ADD COLUMN account_Id VARCHAR ";
        db.execSQL(query);
        query = "ALTER TABLE bookshelf ADD COLUMN fileSize VARCHAR ";
        db.execSQL(query);
        query = "ALTER TABLE bookshelf ADD COLUMN author VARCHAR ";
        db.execSQL(query);
        query = "ALTER TABLE bookshelf ADD COLUMN lastReadPercent FLOAT DEFAULT 0 ";
        db.execSQL(query);
        query = "ALTER TABLE bookshelf ADD COLUMN siteId VARCHAR ";
        db.execSQL(query);
        query = "ALTER TABLE bookshelf ADD COLUMN institutionID VARCHAR ";
        db.execSQL(query);
        query = "ALTER TABLE bookshelf ADD COLUMN uniqueKey VARCHAR ";
        db.execSQL(query);
        query = "ALTER TABLE bookshelf ADD COLUMN entitlementUrl VARCHAR ";
        db.execSQL(query);
        query = "ALTER TABLE bookshelf ADD COLUMN serverUrl VARCHAR ";
        db.execSQL(query);
        query = "ALTER TABLE bookshelf ADD COLUMN encKey VARCHAR DEFAULT NULL ";
        db.execSQL(query);
        query = "ALTER TABLE bookshelf ADD COLUMN bookType INTEGER DEFAULT 0 ";
        db.execSQL(query);
    }

    /*********************************************************************
     * Clears Bookshelf Sync Anchor to ensure a Full Sync
     * 
     * @param db
     ********************************************************************/
    private void clearBookshelfSyncAnchor(SQLiteDatabase db) {

        // Deleting the anchor row makes the next bookshelf sync start from scratch. The migrated
        // flag is set only when delete reports at least one removed row, so a database without the
        // anchor leaves the preference untouched; any exception, for example a missing settings
        // table, is swallowed.
        try {

            if (db.delete("settings", "key = 'app.bookshelf.syncanchor'", null) > 0) {

                syncPreferences.setBookshelfsMigrated(true);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /*********************************************************************
     * Clears Catalog Sync Anchor to ensure a Full Sync
     * 
     * @param db
     ********************************************************************/
    private void clearCatalogsSyncAnchor(SQLiteDatabase db) {

        // Same pattern for the catalog anchor: the catalog flag is set only when a row was
        // removed, and every exception is ignored so the upgrade goes on.
        try {

            if (db.delete("settings", "key = 'app.catlogs.syncanchor'", null) > 0) {

                syncPreferences.setCatalogMigrated(true);
            }
        } catch (Exception e) {
            // ignored
        }

    }

    /**
     * Gets the Query string for Image shelf Table.
     * 
     * @return query string
     */
    private String getImageShelfQuery() {

        // IF NOT EXISTS makes this a no-op when imageshelf is already there. media_type is part of
        // the definition, and the version 1 upgrade creates the table with this query without
        // calling addMediaTypeColumn.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE IF NOT EXISTS imageshelf (");
        builder.append("'_id'INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("'book_id' VARCHAR ,");
        builder.append("'chap_id' VARCHAR ,");
        builder.append("'image_id' VARCHAR ,");
        builder.append("'title' VARCHAR ,");
        builder.append("'desecription' VARCHAR ,");
        builder.append("'image_uri' VARCHAR ,");
        builder.append("'last_updated' DATETIME ,");
        builder.append("'media_type' INTEGER DEFAULT 0 ");
        builder.append(")");

        return builder.toString();
    }

    /*********************************************************************
     * Adds Product URL to the Ebooks table
     * 
     * @param db
     *********************************************************************/
    private void addEbookProductUrlColumn(SQLiteDatabase db) {

        // Existing ebooks rows get NULL for product_url; the statement throws if the column
        // already exists, as in tables from getEbooksQuery2.
        String query = "ALTER TABLE ebooks ADD COLUMN product_url VARCHAR DEFAULT NULL";

        db.execSQL(query);

    }

    /*********************************************************************
     * Gets the PDF Bookmarks Table Query String
     * 
     * @return
     *********************************************************************/
    private String getPdfBookmarksQuery() {

        // Has no IF NOT EXISTS, so executing it when pdf_bookmarks exists throws; onCreate is its
        // only caller. The text _id is the key, so a second bookmark with an equal _id is rejected
        // as a constraint violation.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE pdf_bookmarks (");
        builder.append("'_id' VARCHAR PRIMARY KEY  NOT NULL  UNIQUE ,");
        builder.append("'book_id' VARCHAR ,");
        builder.append("'page_number' INTEGER ");
        builder.append(")");

        return builder.toString();
    }

    /*********************************************************************
     * Adds Published dates to Ebooks and Bookshelf Table
     * 
     * @param db
     *********************************************************************/
    private void addPublishedDateColumns(SQLiteDatabase db) {

        // Alters ebooks first and bookshelf second; if the first ALTER throws, bookshelf is left
        // unchanged. Both columns must be absent beforehand, and existing rows get NULL dates.
        System.out.println("Inside Updatepublishdate");
        String query = "ALTER TABLE ebooks ADD COLUMN published_date DATE ";

        db.execSQL(query);

        query = "ALTER TABLE bookshelf ADD COLUMN published_date DATE ";

        db.execSQL(query);
    }

    /*********************************************************************
     * Gets the Catalogs Extras Table Query
     * 
     * @return
     *********************************************************************/
    private String getCatalogsExtrasQuery() {

        // Key-value rows attached to a book. With no primary key or unique constraint, the same
        // book_id and key may appear in several rows, so readers must allow duplicates.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE catalogs_extras (");
        builder.append("'book_id' VARCHAR NOT NULL,");
        builder.append("'key' VARCHAR ,");
        builder.append("'value' VARCHAR ");
        builder.append(")");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "getAdditionalInfo() " + builder.toString());
        }

        return builder.toString();
    }

    /**
     * Adds Parent Id column to the "categories" table
     * 
     * @param sqLiteDatabase
     */
    private void addCategoryParentIdColumn(SQLiteDatabase sqLiteDatabase) {

        // Existing categories rows get parent_id NULL; the statement throws if the column is
        // already there, as in tables from getCategoriesQuery2.
        String query = "ALTER TABLE categories ADD COLUMN parent_id VARCHAR DEFAULT NULL";
        sqLiteDatabase.execSQL(query);
    }

    /**
     * Query to create TABLE_NAVPOINT Table
     * 
     * @return query
     */
    private String getNavPointQuery2() {

        // Table of contents tree: each row points to its parent through parentNavId, level 0 marks
        // the main chapters read by getMainChapters, and other levels are the children read by
        // loadChildChapters. IF NOT EXISTS lets onCreate, createContentTables and onUpgrade all
        // run it on an existing table without error.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE IF NOT EXISTS navPoint (");
        builder.append("'id' INTEGER PRIMARY KEY,");
        builder.append("'navId' TEXT,");
        builder.append("'playOrder' TEXT,");
        builder.append("'navLabel' TEXT,");
        builder.append("'content' TEXT,");
        builder.append("'parentNavId' TEXT,");
        builder.append("'bookId' TEXT,");
        builder.append("'coverPath' TEXT,");
        builder.append("'level' INTEGER");
        builder.append(")");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "getNavPointQuery() " + builder.toString());
        }

        // Written through android.util.Log on every call, whether or not AppLog is enabled.
        Log.d("SQLite", "NavPoint - " + builder.toString());

        return builder.toString();
    }

    /**
     * Creates DELETE_EPUBSELECTIONS_FOR_BOOKS_TRIGGER
     * 
     * @param db
     */
    private void createDeleteEpubSelectionsTrigger(SQLiteDatabase db) {

        // Before a bookshelf row is deleted, removes the epubSelections rows whose book_Id equals
        // its _id, so a book's selections go with it. onUpgrade runs this at the end of every
        // upgrade.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TRIGGER DELETE_EPUBSELECTIONS_FOR_BOOKS_TRIGGER BEFORE DELETE ON bookshelf");
        builder.append(" FOR EACH ROW BEGIN DELETE FROM epubSelections WHERE book_Id = OLD._id; END;");

        db.execSQL(builder.toString());
    }

    /**
     * Query to create TABLE_MEDIAPATH Table
     * 
     * @return query
     */
    private String getMediaPathQuery2() {

        // One row per media item and book. getMediaPath reads the first row matching bookId and
        // mediaId and uses its caption, src and thumbSrc.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE IF NOT EXISTS mediaPath (");
        builder.append("'id' INTEGER PRIMARY KEY,");
        builder.append("'mediaId' TEXT,");
        builder.append("'src' TEXT,");
        builder.append("'thumbSrc' TEXT,");
        builder.append("'bookId' TEXT,");
        builder.append("'caption' TEXT");
        builder.append(")");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "getMediaPathQuery() " + builder.toString());
        }

        Log.d("SQLite", "MediaPath - " + builder.toString());

        return builder.toString();
    }

    /**
     * Import device config from the deviceconfig.properties file from assets.
     */
    private void importDeviceConfig(SQLiteDatabase db) {

        // Upserts every property from the deviceconfig.properties asset into settings: keys
        // already present are updated and the others inserted. Example: with settings holding key
        // a and the file holding a=1 and b=2, a's value becomes 1 and a new row b=2 is added. A
        // missing or unreadable asset raises IOException before any write; it is printed and the
        // import ends without changes.
        try {
            // Read properties file from assets

            InputStream in = context.getAssets().open("deviceconfig.properties");

            Properties props = new Properties();
            ArrayList keyList = new ArrayList();
            try {
                // The finally closes the asset stream even when load fails; the IOException then
                // reaches the outer catch.
                props.load(in);
            } finally {
                in.close();
            }

            // Construct SQL statement
            Iterator iterator = props.keySet().iterator();

            String query = "select key from settings";

            // Reads every existing key once, so each property needs a list lookup instead of its
            // own query. A read error is printed and the import goes on with the keys gathered so
            // far.
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                try {

                    if (cursor.getCount() > 0) {

                        if (cursor.moveToFirst()) {
                            do {

                                String keyValue = cursor.getString(cursor.getColumnIndex("key"));
                                keyList.add(keyValue);
                                System.out.println(" kay value = cursor " + keyValue);

                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }

            keyList.iterator();

            while (iterator.hasNext()) {

                String key = (String) iterator.next();
                // settings has no unique constraint on key, so the UPDATE changes every row with
                // that key, and this check decides between changing rows and adding one. Keys and
                // values are bound as arguments, not spliced into the SQL.
                if (keyList.contains(key)) {

                    db.execSQL("UPDATE settings SET value = ? WHERE key = ?",
                            new Object[] { props.getProperty(key), key });
                } else {

                    db.execSQL("INSERT INTO settings (key, value) VALUES (?,?)",
                            new Object[] { key, props.getProperty(key) });
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets the Query string for TABLE_DOCTITLE Table.
     * 
     * @return query string
     */
    private String getDocTitleQuery2() {

        // Title rows per book; getDocTitle returns the id column of the first row for the current
        // book.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE IF NOT EXISTS docTitle (");
        builder.append("'id' INTEGER PRIMARY KEY,");
        builder.append("'title' TEXT,");
        builder.append("'bookId' TEXT ");
        builder.append(")");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "getDocTitleQuery() " + builder.toString());
        }

        Log.d("SQLite", "DocTitle - " + builder.toString());

        return builder.toString();
    }

    /**
     * Drops the Nav Point table in Database
     * 
     * @param sqLiteDatabase
     */
    private void dropNavPointTable(SQLiteDatabase sqLiteDatabase) {

        // Removes navPoint together with the rows of every book. IF EXISTS keeps a missing table
        // from raising, and any other SQLException is only logged, so the upgrade continues.
        try {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "navPoint");

        } catch (SQLException e) {

            Log.d("AGS", "sqlException raised");
        }
    }

    /**
     * Gets the Query string for TABLE_META Table.
     * 
     * @return query string
     */
    private String getMetaQuery2() {

        // Name and content pairs per book.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE IF NOT EXISTS meta (");
        builder.append("'id' INTEGER PRIMARY KEY,");
        builder.append("'name' TEXT,");
        builder.append("'content' TEXT,");
        builder.append("'bookId' TEXT");
        builder.append(")");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "getMetaQuery() " + builder.toString());
        }

        Log.d("SQLite", "Meta - " + builder.toString());

        return builder.toString();
    }

    /**
     * Query to create TABLE_NCX Table
     * 
     * @return query
     */
    private String getNcxQuery2() {

        // Per-book version, lang and xmlns values.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE IF NOT EXISTS ncx (");
        builder.append("'id' INTEGER PRIMARY KEY,");
        builder.append("'version' TEXT,");
        builder.append("'lang' TEXT,");
        builder.append("'xmlns' TEXT,");
        builder.append("'bookId' TEXT");
        builder.append(")");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "getNcxQuery() " + builder.toString());
        }

        Log.d("SQLite", "Ncx - " + builder.toString());

        return builder.toString();
    }

    /**
     * Query to create TABLE_MEDIAPOINT Table
     * 
     * @return query
     */
    private String getMediaPointQuery2() {

        // A media point belongs to a nav point through navId and to a book through bookId;
        // getMediaPoints, getParentMediaPoints and getNavPointByMediaId all select on these two
        // columns.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE IF NOT EXISTS mediaPoint (");
        builder.append("'id' INTEGER PRIMARY KEY,");
        builder.append("'mediaId' TEXT,");
        builder.append("'type' TEXT,");
        builder.append("'mediaType' TEXT,");
        builder.append("'mediaSize' TEXT,");
        builder.append("'mediaOrder' TEXT,");
        builder.append("'href' TEXT,");
        builder.append("'title' TEXT,");
        builder.append("'desc' TEXT,");
        builder.append("'bookId' TEXT,");
        builder.append("'navId' TEXT");
        builder.append(")");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "getMediaPointQuery() " + builder.toString());
        }

        Log.d("SQLite", "MediaPoint - " + builder.toString());

        return builder.toString();
    }

    /*********************************************************************
     * Gets the CREATE statement query for EBooks Table.
     * 
     * @return query string
     ********************************************************************/
    private String getEbooksQuery2() {

        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE ebooks(");
        // ON CONFLICT IGNORE on the key turns an insert with an existing _id into a silent no-op
        // that keeps the old row, and SQLiteDatabase.insert then returns -1; changes to a stored
        // book must go through UPDATE.
        builder.append("'_id' VARCHAR PRIMARY KEY   ON CONFLICT IGNORE ,");
        builder.append("'name' VARCHAR ,");
        builder.append("'description' VARCHAR ,");
        builder.append("'short_title' VARCHAR ,");
        builder.append("'format' INTEGER DEFAULT 0,");
        builder.append("'rating' INTEGER DEFAULT 0  ,");
        builder.append("'published_date' DATE , ");
        builder.append("'categories' VARCHAR ,");
        builder.append("'thumb_image_url' VARCHAR ,");
        builder.append("'medium_image_url' VARCHAR ,");
        builder.append("'product_url' VARCHAR ,");
        builder.append("'thumb_image_uri' VARCHAR ,");
        builder.append("'medium_image_uri' VARCHAR ,");
        builder.append("'android_market_id' VARCHAR , ");
        builder.append("'download_status' INTEGER DEFAULT 0 , ");
        builder.append("'download_percentage' INTEGER DEFAULT 0 , ");
        builder.append("'downloaded_file_location' VARCHAR ,");
        builder.append("'extras' BLOB ");
        builder.append(")");

        if (AppLog.isEnabled()) {
            AppLog.debug(this.getClass(), "getEbooksQuery() " + builder.toString());
        }

        return builder.toString();
    }

    /*********************************************************************
     * Gets the Query string for Bookshelf Table.
     * 
     * @return query string
     ********************************************************************/
    private String getBookshelfQuery2() {

        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE bookshelf(");
        // Same conflict rule as ebooks, so inserting a book already on the shelf keeps the stored
        // row with its reading state. The triggers from createDownloadTriggers match bookshelf and
        // ebooks rows by this _id when copying download and thumbnail fields.
        builder.append("'_id' VARCHAR PRIMARY KEY   ON CONFLICT IGNORE ,");
        builder.append("'account_Id' VARCHAR DEFAULT '0', ");
        builder.append("'fileSize' VARCHAR ,");
        builder.append("'author' VARCHAR ,");
        builder.append("'lastReadPercent' FLOAT DEFAULT 0 , ");
        builder.append("'siteId' VARCHAR , ");
        builder.append("'institutionID' VARCHAR , ");
        builder.append("'uniqueKey' VARCHAR , ");
        builder.append("'entitlementUrl' VARCHAR , ");
        builder.append("'serverUrl' VARCHAR ,  ");
        builder.append("'encKey' VARCHAR DEFAULT NULL  ,");
        builder.append("'bookType' INTEGER DEFAULT 0  ,");

        builder.append("'name' VARCHAR ,");
        builder.append("'description' VARCHAR ,");
        builder.append("'short_title' VARCHAR ,");
        builder.append("'format' INTEGER DEFAULT 0,");
        builder.append("'rating' INTEGER DEFAULT 0  ,");
        builder.append("'published_date' DATE , ");
        builder.append("'categories' VARCHAR ,");
        builder.append("'thumb_image_url' VARCHAR ,");
        builder.append("'medium_image_url' VARCHAR ,");
        builder.append("'thumb_image_uri' VARCHAR ,");
        builder.append("'medium_image_uri' VARCHAR ,");
        builder.append("'android_market_id' VARCHAR ,");
        builder.append("'downloaded_file_location' VARCHAR ,");
        builder.append("'download_status' INTEGER DEFAULT 0 , ");
        builder.append("'download_percentage' INTEGER DEFAULT 0 , ");
        builder.append("'extras' BLOB , ");
        builder.append("'user_id' VARCHAR , ");
        builder.append("'download_date' DATETIME , ");
        builder.append("'subscription_start_date' DATETIME , ");
        builder.append("'subscription_end_date' DATETIME , ");
        builder.append("'read_count' INTEGER , ");
        builder.append("'read_status' INTEGER , ");
        builder.append("'last_read_page' INTEGER , ");
        builder.append("'last_read_date' DATETIME , ");
        builder.append("'user_rating' INTEGER DEFAULT 0 ,  ");
        builder.append("'version' INTEGER DEFAULT 0  ");
        builder.append(")");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "getBookshelfQuery() " + builder.toString());
        }

        return builder.toString();
    }

    /**
     * Gets the CREATE query for Categories Table
     * 
     * @return query string
     */
    private String getCategoriesQuery2() {

        // _id has no key or unique constraint, so the same category can be stored more than once.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE categories(");
        builder.append("'_id' VARCHAR,");
        builder.append("'catogery_name' VARCHAR, ");
        builder.append("'catogery_level' INTEGER DEFAULT 0, ");
        builder.append("'parent_id' VARCHAR ");
        builder.append(")");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "getCategoriesQuery() " + builder.toString());
        }

        return builder.toString();
    }

    /**
     * Gets the Settings table Query.
     * 
     * @return query string
     */
    private String getSettingsQuery2() {

        // key is not unique, which is why importDeviceConfig looks for a key before choosing
        // between UPDATE and INSERT.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE settings(");
        builder.append("'_id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,");
        builder.append("'key' VARCHAR,");
        builder.append("'value' VARCHAR ");
        builder.append(")");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "getSettingsQuery() " + builder.toString());
        }

        return builder.toString();
    }

    /**
     * Gets the Epub selections query string
     * 
     * @return query
     */
    private String getEpubSelectionsQuery() {

        // Selections point to a bookshelf row through book_Id, and the delete triggers remove them
        // with their book. No IF NOT EXISTS, so it runs only where the table cannot exist yet:
        // onCreate and the version 1 upgrade.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE epubSelections(");
        builder.append("'selectionId' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,");
        builder.append("'book_Id' VARCHAR NOT NULL, ");
        builder.append("'selectionRange' VARCHAR, ");
        builder.append("'selectionDisplayText' VARCHAR, ");
        builder.append("'selectionColor' VARCHAR, ");
        builder.append("'selectionNotes' VARCHAR, ");
        builder.append("'selectionMediaPath' VARCHAR, ");
        builder.append("'selectionDisplayTitle' VARCHAR, ");
        builder.append("'selectionCreationDate' VARCHAR, ");
        builder.append("'selectionType' INTEGER, ");
        builder.append("'selectionTagId' INTEGER, ");
        builder.append("'opfId' VARCHAR, ");
        builder.append("'spineIndex' INTEGER DEFAULT 0, ");
        builder.append("'page' FLOAT DEFAULT 0, ");
        builder.append("'pageTag' VARCHAR DEFAULT NULL, ");
        builder.append("'status' INTEGER DEFAULT 0, ");
        builder.append("'updated' INTEGER DEFAULT 0, ");
        builder.append("'pageDisplayNo' VARCHAR DEFAULT NULL, ");
        builder.append("'serverId' INTEGER DEFAULT 0 ");
        builder.append(")");

        return builder.toString();

    }

    /**
     * Inserts the Key-Value pairs into the given Table.
     * 
     * @param context
     * @param tableName
     * @param contentValues
     * 
     * @return row id of the inserted row
     */
    public long insertRow(Context context, String tableName, ContentValues contentValues) {

        // Insert the book id in the Content values
        contentValues.put("bookId", bookId);

        // Get Writable Database Reference
        SQLiteDatabase database = getWritableDatabase();

        // Insert ContentValues and Get Row Id
        long rowId = database.insert(tableName, null, contentValues);

        // rowId is -1 when SQLiteDatabase.insert could not store the row, for example an ignored
        // duplicate key; it is logged and returned as is. The bookId put above also stays in the
        // caller's ContentValues, and the log text names navPoint whatever the table.
        if (AppLog.isEnabled()) {
            AppLog.debug(this.getClass(), "*****NAVPOINT INSERTED  ROW ID******" + rowId);
        }

        Log.d("SQLite", "Insert - " + contentValues.toString() + " RowId - " + rowId);

        return rowId;
    }

    /**
     * Helper method to get all the list of Child Chapters under the given Parent
     * Nav Points
     * 
     * @param list
     * @return
     */
    public LinkedHashMap loadChildChapters(ArrayList list) {

        // Builds an insertion-ordered map from each given main chapter to its child nodes, with
        // one navPoint query per chapter. A child is any row of this book whose parentNavId equals
        // the chapter's id and whose level is not 0, and each gets its own media points through
        // getMediaPoints. Example: chapters A and B, where A owns rows A1 and A2 and B owns none,
        // give {A=[A1, A2], B=[]}.
        LinkedHashMap map = new LinkedHashMap();
        for (int index = 0; index < list.size(); index++) {
            ArrayList childrenList = new ArrayList();

            Node node = (Node) list.get(index);
            String query = "select * from navPoint where parentNavId=? and level != 0 and bookId=?";

            Cursor cursor = getReadableDatabase().rawQuery(query,
                    new String[] { String.valueOf(node.getId()), String.valueOf(bookId) });

            try {

                if ((cursor != null) && (cursor.getCount() > 0)) {

                    if (cursor.moveToFirst()) {
                        do {

                            // Fields are filled as in getMainChapters: playOrder into href,
                            // coverPath into path, navLabel into the owner's name and content into
                            // the label.
                            String bookNavId = cursor.getString(cursor.getColumnIndex("navId"));
                            Node mainChildNode = new Node();
                            mainChildNode.setId(bookNavId);
                            mainChildNode.setHref(cursor.getString(cursor.getColumnIndex("playOrder")));
                            mainChildNode.setPath(cursor.getString(cursor.getColumnIndex("coverPath")));

                            Name name = new Name();
                            name.setValue(cursor.getString(cursor.getColumnIndex("navLabel")));

                            Owner owner = new Owner();
                            owner.setName(name);
                            mainChildNode.setOwner(owner);
                            mainChildNode.setHidden(true);

                            TextValue value = new TextValue();
                            value.setValue(cursor.getString(cursor.getColumnIndex("content")));
                            mainChildNode.setLabel(value);
                            mainChildNode.setLevel(cursor.getInt(cursor.getColumnIndex("level")));

                            NodeList childNodeList = new NodeList();
                            childNodeList.items = getMediaPoints(bookNavId);
                            mainChildNode.setChildren(childNodeList);
                            mainChildNode.setChapter(null);
                            childrenList.add(mainChildNode);
                        } while (cursor.moveToNext());
                        // The entry is written only after every child row is read, so an exception
                        // while building one child leaves that chapter out of the map entirely.
                        map.put(node, childrenList);
                    }
                } else {

                    // A chapter with no children still gets an entry, an empty list.
                    map.put(node, childrenList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        Log.d("SQLite", "GetChildChapter - Size - " + map.size());
        return map;
    }

    /**
     * Creates all the tables related to content
     */
    public void createContentTables() {

        // Creates the six book content tables with IF NOT EXISTS, so calling it again only adds
        // those that are missing, such as navPoint after dropNavPointTable.
        SQLiteDatabase mdb = getReadableDatabase();
        mdb.execSQL(getNavPointQuery2());
        mdb.execSQL(getDocTitleQuery2());
        mdb.execSQL(getMediaPathQuery2());
        mdb.execSQL(getMediaPointQuery2());
        mdb.execSQL(getMetaQuery2());
        mdb.execSQL(getNcxQuery2());
    }

    /**
     * Creates the triggers that keep the ebooks and bookshelf tables in sync
     * and remove the selections of deleted books
     * 
     * @param db
     */
    public void createDownloadTriggers(SQLiteDatabase db) {

        // Insert
        StringBuilder downloadInsertTrigger = new StringBuilder();

        // Whenever a bookshelf row is inserted, copies its download_status to the ebooks row with
        // the same _id; with no such ebooks row nothing changes.
        downloadInsertTrigger.append("CREATE TRIGGER DOWNLOADSTATUS_INSERT_TRIGGER AFTER INSERT ON bookshelf");
        downloadInsertTrigger.append(" BEGIN UPDATE ebooks");
        downloadInsertTrigger.append(" SET download_status=NEW.download_status");
        downloadInsertTrigger.append(" WHERE _id= NEW._id");
        downloadInsertTrigger.append(" ; END ;");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "Download status insert" + downloadInsertTrigger.toString());
        }

        db.execSQL(downloadInsertTrigger.toString());

        // Update
        StringBuilder downloadUpdateTrigger = new StringBuilder();

        // Fires on any bookshelf update, whichever column changed, and rewrites download_status on
        // the matching ebooks row.
        downloadUpdateTrigger.append("CREATE TRIGGER DOWNLOADSTATUS_UPDATE_TRIGGER AFTER UPDATE ON bookshelf");
        downloadUpdateTrigger.append(" BEGIN UPDATE ebooks");
        downloadUpdateTrigger.append(" SET download_status=NEW.download_status");
        downloadUpdateTrigger.append(" WHERE _id= NEW._id");
        downloadUpdateTrigger.append(" ; END ;");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "Download status update" + downloadUpdateTrigger.toString());
        }

        db.execSQL(downloadUpdateTrigger.toString());

        // Download percentage insert
        StringBuilder percentageInsertTrigger = new StringBuilder();

        // Copies download_percentage the same way for new bookshelf rows.
        percentageInsertTrigger.append("CREATE TRIGGER DOWNLOADPERCENTAGE_INSERT_TRIGGER AFTER INSERT ON bookshelf");
        percentageInsertTrigger.append(" BEGIN UPDATE ebooks");
        percentageInsertTrigger.append(" SET download_percentage=NEW.download_percentage");
        percentageInsertTrigger.append(" WHERE _id= NEW._id");
        percentageInsertTrigger.append(" ; END ;");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "Download percentage insert" + percentageInsertTrigger.toString());
        }

        db.execSQL(percentageInsertTrigger.toString());

        // Download percentage update
        StringBuilder percentageUpdateTrigger = new StringBuilder();

        // Keeps ebooks download_percentage equal to the bookshelf value after every bookshelf
        // update.
        percentageUpdateTrigger.append("CREATE TRIGGER DOWNLOADPERCENTAGE_UPDATE_TRIGGER AFTER UPDATE ON bookshelf");
        percentageUpdateTrigger.append(" BEGIN UPDATE ebooks");
        percentageUpdateTrigger.append(" SET download_percentage=NEW.download_percentage");
        percentageUpdateTrigger.append(" WHERE _id= NEW._id");
        percentageUpdateTrigger.append(" ; END ;");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "Download percentage update" + percentageUpdateTrigger.toString());
        }

        db.execSQL(percentageUpdateTrigger.toString());

        // Thumb image insert
        StringBuilder imageInsertTrigger = new StringBuilder();

        // Opposite direction: a new ebooks row pushes its thumb_image_uri onto the bookshelf row
        // with the same _id.
        imageInsertTrigger.append("CREATE TRIGGER THUMB_IMAGE_INSERT_TRIGGER AFTER INSERT ON ebooks");
        imageInsertTrigger.append(" BEGIN UPDATE bookshelf");
        imageInsertTrigger.append(" SET thumb_image_uri=NEW.thumb_image_uri");
        imageInsertTrigger.append(" WHERE _id= NEW._id");
        imageInsertTrigger.append(" ; END ;");

        db.execSQL(imageInsertTrigger.toString());

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "Download Image insert " + imageInsertTrigger.toString());
        }

        // Thumb image update
        StringBuilder imageUpdateTrigger = new StringBuilder();

        // Every ebooks update copies thumb_image_uri to the matching bookshelf row.
        imageUpdateTrigger.append("CREATE TRIGGER THUMB_IMAGE_UPDATE_TRIGGER AFTER UPDATE ON ebooks");
        imageUpdateTrigger.append(" BEGIN UPDATE bookshelf");
        imageUpdateTrigger.append(" SET thumb_image_uri=NEW.thumb_image_uri");
        imageUpdateTrigger.append(" WHERE _id= NEW._id");
        imageUpdateTrigger.append(" ; END ;");

        if (AppLog.isEnabled()) {

            AppLog.debug(this.getClass(), "Download Image update " + imageUpdateTrigger.toString());
        }

        db.execSQL(imageUpdateTrigger.toString());

        // Delete the selections of a deleted book
        StringBuilder selectionsDeleteTrigger = new StringBuilder();
        // Removes a bookshelf row's selections before the row is deleted, like the trigger from
        // createDeleteEpubSelectionsTrigger but under its own name.
        selectionsDeleteTrigger.append("CREATE TRIGGER fkdelete_epubSelections_books_bookId BEFORE DELETE ON bookshelf");
        selectionsDeleteTrigger.append(" FOR EACH ROW BEGIN DELETE FROM epubSelections WHERE book_Id = OLD._id; END;");

        db.execSQL(selectionsDeleteTrigger.toString());

    }

    /**
     * Deletes recursively
     * 
     * @param dir
     */
    public void deleteRecursively(File dir) {

        // Depth-first: children are deleted before their directory, since File.delete removes only
        // empty directories. A plain file skips the loop and is deleted directly, and the result
        // of delete is not checked.
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                deleteRecursively(child);
            }
        }

        dir.delete();
    }

    /**
     * Checks whether a given table exists or not
     * 
     * @param name
     * @return
     */
    public boolean tableExists(String name) {
        // Counts sqlite_master entries of type table with the given name, so a view or index of
        // that name does not count. A null name returns false without a query.
        boolean tableFound = false;
        if (name != null) {
            Cursor c = getReadableDatabase().rawQuery(
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] { "table", name });
            if (!c.moveToFirst()) {
                return false;
            }
            int count = c.getInt(0);
            c.close();
            tableFound = count > 0;
        }
        return tableFound;
    }

    /**
     * Loads the navigation points from DB into Library
     * 
     * @return Library
     */
    public Library loadNavigation() {

        // Reloads both navigation fields and wraps them in a new Library: items are the main
        // chapters and attributes the chapter-to-children map. Children are loaded only when a
        // main chapter exists, so for a book with no level 0 rows the previous childChapters value
        // is passed on.
        Library library;

        mainChapters = getMainChapters();

        if ((mainChapters != null) && (mainChapters.size() > 0)) {

            // Get All chapters under main chapters
            childChapters = loadChildChapters(mainChapters);
        }

        // Set to library
        library = new Library();
        library.setItems(mainChapters);
        library.setAttributes(childChapters);

        return library;
    }

    /**
     * Gets the Media Points of the children of the given parent Nav Id
     * 
     * @param navId
     * 
     * @return chapters
     */
    public ArrayList getParentMediaPoints(String navId) {

        // Collects the media points of every direct child of the given nav point in one query: the
        // subquery picks the children's navIds within this book, and the outer query keeps this
        // book's media points with those navIds. getMainChapters uses this, so a main chapter
        // lists the media of its children rather than its own.
        ArrayList parentMediaPoints = new ArrayList();

        // Query
        String query = "select * from mediaPoint where navId IN (select navId from navPoint where parentNavId=? and bookId=?) and bookId=?";

        Log.d("AdvQuery", " - " + query);

        Cursor cursor = getReadableDatabase().rawQuery(query,
                new String[] { String.valueOf(navId), String.valueOf(bookId), String.valueOf(bookId) });

        Log.d("AdvQuery", "Cursor Size - " + cursor.getCount());

        try {
            if ((cursor != null) && (cursor.getCount() > 0)) {

                if (cursor.moveToFirst()) {
                    do {

                        Chapter chapter = new Chapter();

                        // Columns go into Chapter fields that do not share their names: type into
                        // href, mediaType into label, mediaSize into description, mediaOrder into
                        // note, href into subtitle, desc into the reference url and title into
                        // kind.
                        String mediaId = cursor.getString(cursor.getColumnIndex("mediaId"));
                        chapter.setId(mediaId);
                        chapter.setHref(cursor.getString(cursor.getColumnIndex("type")));
                        chapter.setLabel(cursor.getString(cursor.getColumnIndex("mediaType")));
                        chapter.setDescription(cursor.getString(cursor.getColumnIndex("mediaSize")));
                        chapter.setNote(cursor.getString(cursor.getColumnIndex("mediaOrder")));
                        chapter.setSubtitle(cursor.getString(cursor.getColumnIndex("href")));

                        Reference mReference = new Reference();
                        mReference.setUrl(cursor.getString(cursor.getColumnIndex("desc")));
                        chapter.setReference(mReference);

                        // One more query per media point to fetch its MediaPath, which is never
                        // null and stays empty when no mediaPath row matches.
                        MediaPath fragment2 = getMediaPath(mediaId);
                        chapter.addFragment(fragment2);
                        chapter.setKind(cursor.getString(cursor.getColumnIndex("title")));

                        parentMediaPoints.add(chapter);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            cursor.close();
        }

        Log.d("SQLite", "GetParentMediaPoint - Size - " + parentMediaPoints.size());

        return parentMediaPoints;
    }

    /**
     * Gets the Main Chapters from the DB
     * 
     * @return chapters
     */
    public ArrayList getMainChapters() {

        // NavPoint List
        ArrayList navPointList = new ArrayList();

        // SQL
        String query = "select * from navPoint where level=0 and bookId=?";

        // Query
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[] { String.valueOf(bookId) });

        // Level 0 rows are the main chapters, kept in the order the query returns them. A read
        // error is printed and the chapters built so far are returned.
        try {
            if ((cursor != null) && (cursor.getCount() > 0)) {

                if (cursor.moveToFirst()) {
                    do {

                        String navId = cursor.getString(cursor.getColumnIndex("navId"));
                        Log.d("NavMap", "NavId - " + navId);

                        Node node = new Node();
                        node.setId(navId);
                        // playOrder goes into href, coverPath into path, navLabel into the owner's
                        // name and content into the label.
                        node.setHref(cursor.getString(cursor.getColumnIndex("playOrder")));
                        node.setPath(cursor.getString(cursor.getColumnIndex("coverPath")));

                        Name name = new Name();
                        name.setValue(cursor.getString(cursor.getColumnIndex("navLabel")));

                        Owner owner = new Owner();
                        owner.setName(name);

                        node.setOwner(owner);
                        node.setHidden(true);

                        TextValue value = new TextValue();
                        value.setValue(cursor.getString(cursor.getColumnIndex("content")));
                        node.setLabel(value);

                        // One getParentMediaPoints query per chapter gives it the media points of
                        // its child nav points.
                        NodeList childNodeList = new NodeList();
                        childNodeList.items = getParentMediaPoints(navId);
                        node.setChildren(childNodeList);

                        node.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                        node.setChapter(null);
                        Log.d("Main Chapter", "NavId - " + navId);
                        Log.d("Main Chapter", "MediaMap - " + childNodeList.items.size());

                        navPointList.add(node);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            cursor.close();
        }

        Log.d("SQLite", "GetMainChapter - Size - " + navPointList.size());

        return navPointList;
    }

    /**
     * Gets the list of Media Points under a given Nav Id
     * 
     * @param navId
     * @return chapters
     */
    public ArrayList getMediaPoints(String navId) {

        // Media points attached directly to the given nav point in this book, in the order the
        // query returns them; without an ORDER BY, mediaOrder is only copied into each Chapter's
        // note. Returns an empty list when nothing matches, and the part built so far on a read
        // error.
        ArrayList mediaMap = new ArrayList();

        String query = "select * from mediaPoint where navId=? and bookId=?";

        Cursor cursor = getReadableDatabase().rawQuery(query,
                new String[] { String.valueOf(navId), String.valueOf(bookId) });

        try {
            if ((cursor != null) && (cursor.getCount() > 0)) {

                if (cursor.moveToFirst()) {
                    do {

                        Chapter chapter = new Chapter();

                        // Same column-to-field mapping as getParentMediaPoints.
                        String mediaId = cursor.getString(cursor.getColumnIndex("mediaId"));
                        chapter.setId(mediaId);
                        chapter.setHref(cursor.getString(cursor.getColumnIndex("type")));
                        chapter.setLabel(cursor.getString(cursor.getColumnIndex("mediaType")));
                        chapter.setDescription(cursor.getString(cursor.getColumnIndex("mediaSize")));
                        chapter.setNote(cursor.getString(cursor.getColumnIndex("mediaOrder")));
                        chapter.setSubtitle(cursor.getString(cursor.getColumnIndex("href")));

                        Reference mReference = new Reference();
                        mReference.setUrl(cursor.getString(cursor.getColumnIndex("desc")));
                        chapter.setReference(mReference);

                        MediaPath fragment2 = getMediaPath(mediaId);
                        chapter.addFragment(fragment2);
                        chapter.setKind(cursor.getString(cursor.getColumnIndex("title")));

                        mediaMap.add(chapter);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            cursor.close();
        }

        Log.d("SQLite", "GetChildMediaPoint - " + mediaMap.size());
        return mediaMap;
    }

    /**
     * Gets the Fragment under a Media Point from the DB
     * 
     * @param mediaId
     * @return fragment
     */
    public MediaPath getMediaPath(String mediaId) {

        // Returns an empty MediaPath, never null, when no row matches. If several rows match, only
        // the first is read.
        MediaPath fragment2 = new MediaPath();

        // caption becomes the source path, src the title and thumbSrc the type, and lang is set to
        // an empty string.
        String query = "select * from mediaPath where bookId=? and mediaId=?";

        Cursor cursor = getReadableDatabase().rawQuery(query,
                new String[] { String.valueOf(bookId), String.valueOf(mediaId) });

        try {
            if ((cursor != null) && (cursor.getCount() > 0)) {

                if (cursor.moveToFirst()) {

                    Source source = new Source();
                    source.setPath(cursor.getString(cursor.getColumnIndex("caption")));
                    fragment2.setSource(source);
                    fragment2.setTitle(cursor.getString(cursor.getColumnIndex("src")));
                    fragment2.setType(cursor.getString(cursor.getColumnIndex("thumbSrc")));
                    fragment2.setLang("");
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            cursor.close();
        }

        return fragment2;
    }

    /**
     * Checks whether a Book is already exists or not in the DB
     * 
     * @return
     */
    public boolean isBookExists() {
        // A book counts as stored when at least one navPoint row carries its bookId; the other
        // content tables are not checked. The rows are fetched only to read their count.
        boolean exists = false;

        String query = "select * from navPoint where bookId=?";

        Cursor cursor = getReadableDatabase().rawQuery(query, new String[] { String.valueOf(bookId) });

        if ((cursor != null) && (cursor.getCount() > 0)) {

            exists = true;

            Log.d("SQLite", "IsBookExits - true");
        } else {

            Log.d("SQLite", "IsBookExits - false");
        }

        if (cursor != null) {
            cursor.close();
        }

        return exists;
    }

    /**
     * Gets the Nav Point from the Media Id
     * 
     * @param mediaId
     * @return
     */
    public Node getNavPointByMediaId(String mediaId) {

        // Finds the nav point that owns a media id: the subquery maps the mediaId to its navId and
        // the outer query reads that nav point for this book. Returns null when nothing matches
        // and builds only the first match. Unlike getMainChapters it leaves path unset, and the
        // children are the node's own media points from getMediaPoints.
        Node node = null;
        String query = "select * from navPoint where navId IN (select navId from mediaPoint where mediaId=? and bookId=?) and bookId=?";

        Cursor cursor = getReadableDatabase().rawQuery(query,
                new String[] { String.valueOf(mediaId), String.valueOf(bookId), String.valueOf(bookId) });
        try {
            if ((cursor != null) && cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {

                    node = new Node();
                    String navId = cursor.getString(cursor.getColumnIndex("navId"));
                    node.setId(navId);
                    node.setHref(cursor.getString(cursor.getColumnIndex("playOrder")));

                    Name name = new Name();
                    name.setValue(cursor.getString(cursor.getColumnIndex("navLabel")));

                    Owner owner = new Owner();
                    owner.setName(name);
                    node.setOwner(owner);
                    node.setHidden(true);

                    TextValue value = new TextValue();
                    value.setValue(cursor.getString(cursor.getColumnIndex("content")));
                    node.setLabel(value);
                    node.setLevel(cursor.getInt(cursor.getColumnIndex("level")));

                    NodeList childNodeList = new NodeList();
                    childNodeList.items = getMediaPoints(navId);
                    node.setChildren(childNodeList);
                    node.setChapter(null);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return node;
    }

    /**
     * Gets the id of the Doc title of the current book
     * 
     * @return docTitle
     */
    public String getDocTitle() {

        // Returns the id column of the first docTitle row for this book, read as text, not the
        // title column; null when the book has no row.
        String docTitle = null;
        String query = "select * from docTitle where bookId=?";

        Cursor cursor = getReadableDatabase().rawQuery(query, new String[] { String.valueOf(bookId) });
        try {
            if ((cursor != null) && (cursor.getCount() > 0)) {

                if (cursor.moveToFirst()) {

                    docTitle = cursor.getString(cursor.getColumnIndex("id"));
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            cursor.close();
        }

        return docTitle;
    }

    /**
     * Deletes the rows of the book 'GRS9' from the given table
     * 
     * @param tableName
     */
    public void deleteBookRows(String tableName) {

        SQLiteDatabase mdb = getWritableDatabase();

        try {
            // Always targets bookId 'GRS9', whatever this helper's bookId is. Errors, such as a
            // missing table, are only printed.
            mdb.delete(tableName, "bookId = ?", new String[] { "GRS9" });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Looks up the nav label whose content equals the argument with .xhtml appended, within the
     * current book. Example: chapter3 matches a row whose content is chapter3.xhtml. Returns the
     * first match, or an empty string when nothing matches or reading fails.
     */
    public String getLabelFromContent(String content) {

        String label = "";
        String query = "Select navLabel from navPoint where content=? " + "and bookId=?";

        System.out.println("SQLLiteHelper.getLabelFromNavpoint() query==>" + query);

        Cursor c = getReadableDatabase().rawQuery(query,
                new String[] { content + ".xhtml", String.valueOf(bookId) });

        try {
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    label = c.getString(c.getColumnIndex("navLabel"));
                    System.out.println("SQLLiteHelper.getLabelFromNavpoint() label==>" + label);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            c.close();
        }
        return label;
    }

    /**
     * Same lookup keyed by navId with no suffix added; an empty string when no row matches.
     */
    public String getLabelFromNavId(String navId) {

        String label = "";
        String query = "Select navLabel from navPoint where navId=? " + "and bookId=?";

        System.out.println("SQLLiteHelper.getLabelFromNavpoint() query==>" + query);

        Cursor c = getReadableDatabase().rawQuery(query,
                new String[] { String.valueOf(navId), String.valueOf(bookId) });

        try {
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    label = c.getString(c.getColumnIndex("navLabel"));
                    System.out.println("SQLLiteHelper.getLabelFromNavpoint() label==>" + label);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            c.close();
        }
        return label;
    }

    /**
     * Creates all the tables required when the DB created
     * 
     * @param sqLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // SQLiteOpenHelper calls this when the database has no schema yet. The eight core tables
        // come first and any failure among them throws out of onCreate. Each content table after
        // them has its own try, so a failing statement is printed and the rest are still created.
        // Triggers come last because each CREATE TRIGGER needs the table it is attached to.
        if (AppLog.isEnabled()) {
            AppLog.debug(this.getClass(), "onCreate db ");
        }

        sqLiteDatabase.execSQL(getSettingsQuery2());
        sqLiteDatabase.execSQL(getEbooksQuery2());
        sqLiteDatabase.execSQL(getCatalogsExtrasQuery());
        sqLiteDatabase.execSQL(getBookshelfQuery2());
        sqLiteDatabase.execSQL(getCategoriesQuery2());
        sqLiteDatabase.execSQL(getPdfBookmarksQuery());
        sqLiteDatabase.execSQL(getImageShelfQuery());
        sqLiteDatabase.execSQL(getEpubSelectionsQuery());
        try {
            sqLiteDatabase.execSQL(getNavPointQuery2());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            sqLiteDatabase.execSQL(getDocTitleQuery2());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            sqLiteDatabase.execSQL(getMediaPathQuery2());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            sqLiteDatabase.execSQL(getMediaPointQuery2());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            sqLiteDatabase.execSQL(getMetaQuery2());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            sqLiteDatabase.execSQL(getNcxQuery2());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Creates Download triggers
        createDownloadTriggers(sqLiteDatabase);
    }

    /**
     * Upgrades generally in the DB
     * 
     * @param sqLiteDatabase
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // At most one of the first branches runs per upgrade: the first one whose test matches.
        // DATABASE_VERSION is 9, so newVersion is always 9. Old versions 1, 2, 3 and 7 therefore
        // take their own branches. The last step stands apart and, through its newVersion == 9
        // test, runs after any of them, so every old version gets the config import and the
        // content tables of version 9.
        AppLog.warn(this.getClass(), "onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        if (AppLog.isEnabled()) {
            AppLog.debug(this.getClass(), "****Calling DB Upgrade*******");
        }

        if (AppLog.isEnabled()) {
            AppLog.debug(this.getClass(), "*** old version****" + oldVersion);
        }

        if (AppLog.isEnabled()) {
            AppLog.debug(this.getClass(), "*** new version***" + newVersion);
        }

        // from v1
        if (oldVersion == 1) {

            // Adds Epub Selections to the DB
            String query = getEpubSelectionsQuery();
            // epubSelections is created without IF NOT EXISTS, so a version 1 file must not have
            // it yet; after it come imageshelf and every column added by later versions, then both
            // sync anchors are cleared.
            sqLiteDatabase.execSQL(query);

            Flags.setLevel(newVersion);
            Flags.setEnabled(false);

            // Add Image shelf added to DB
            sqLiteDatabase.execSQL(getImageShelfQuery());

            // add product_url to ebooks table
            addEbookProductUrlColumn(sqLiteDatabase);

            // Adds Published Date to Ebooks and Bookshelf
            addPublishedDateColumns(sqLiteDatabase);

            // Adds Category ParentID to the DB
            addCategoryParentIdColumn(sqLiteDatabase);

            // Adds the catalog support columns to the bookshelf
            addBookshelfColumns(sqLiteDatabase);

            // Clear the Catalog Sync Anchor Value on DB Migration
            clearCatalogsSyncAnchor(sqLiteDatabase);

            // Clear the Bookshelf Sync Anchor Value on DB Migration
            clearBookshelfSyncAnchor(sqLiteDatabase);

        } else if (oldVersion == 2) {

            // From version 2 only columns are added, the bookshelf catalog columns and imageshelf
            // media_type, and then both sync anchors are cleared so the next syncs start in full.
            addBookshelfColumns(sqLiteDatabase);

            addMediaTypeColumn(sqLiteDatabase);

            // Clear the Catalog Sync Anchor Value on DB Migration
            clearCatalogsSyncAnchor(sqLiteDatabase);

            // Clear the Bookshelf Sync Anchor Value on DB Migration
            clearBookshelfSyncAnchor(sqLiteDatabase);
        } else if ((oldVersion == 3) || (newVersion == 4)) {

            // All six content tables use IF NOT EXISTS, so those already present are left as they
            // are.
            String query = getNavPointQuery2();
            sqLiteDatabase.execSQL(query);

            query = getDocTitleQuery2();
            sqLiteDatabase.execSQL(query);

            query = getMediaPathQuery2();
            sqLiteDatabase.execSQL(query);

            query = getMediaPointQuery2();
            sqLiteDatabase.execSQL(query);

            query = getMetaQuery2();
            sqLiteDatabase.execSQL(query);

            query = getNcxQuery2();
            sqLiteDatabase.execSQL(query);

        } else if ((newVersion == 5) || (newVersion == 6) || (newVersion == 7)) {

            importDeviceConfig(sqLiteDatabase);

            dropNavPointTable(sqLiteDatabase);

            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "ebooks",
                    "GRS9.epub");
            if (file.exists()) {

                file.delete();
            }

            // Delete the extracted contents for the GRS9 if exist.
            File bookRoot = new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "book",
                    "GRS9");
            if (bookRoot.exists())
                deleteRecursively(bookRoot);

            new UpgradeTask(this).execute();

        } else if ((oldVersion == 7) || (newVersion == 8)) {

            // Refreshes settings from the device config, drops navPoint with all stored
            // navigation, and deletes GRS9.epub under the ebooks folder and the extracted
            // book/GRS9 folder on external storage before starting UpgradeTask with this helper.
            importDeviceConfig(sqLiteDatabase);

            dropNavPointTable(sqLiteDatabase);

            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "ebooks",
                    "GRS9.epub");
            if (file.exists()) {

                file.delete();
            }

            // Delete the extracted contents for the GRS9 if exist.
            File bookRoot = new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "book",
                    "GRS9");
            if (bookRoot.exists())
                deleteRecursively(bookRoot);

            new UpgradeTask(this).execute();

        }
        // Repeats the same import and cleanup, so a version 7 file goes through them twice; both
        // file deletions test exists first, so the second pass finds nothing left to delete.
        if ((oldVersion == 8) || (newVersion == 9)) {

            importDeviceConfig(sqLiteDatabase);

            dropNavPointTable(sqLiteDatabase);

            // Both paths are built from the external storage root, and the results of delete are
            // not checked.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "ebooks",
                    "GRS9.epub");
            if (file.exists()) {

                file.delete();
            }

            // Delete the extracted contents for the GRS9 if exist.
            File bookRoot = new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "book",
                    "GRS9");
            if (bookRoot.exists())
                deleteRecursively(bookRoot);

            new UpgradeTask(this).execute();
        }
        // Create Epub selections trigger
        createDeleteEpubSelectionsTrigger(sqLiteDatabase);
    }
}
