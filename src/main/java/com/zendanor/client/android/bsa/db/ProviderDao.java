/*
 * Moves library data between model objects and a ContentResolver: catalog and bookshelf books, the
 * key/value extras per book, config key/value rows, categories, image shelf entries and
 * reading-selection rows. Private converters turn a model into ContentValues and a cursor row back
 * into a model, and the public methods wrap them in single queries, updates, deletes or one batch
 * of ContentProviderOperations. The bulk book writers look up each id before the batch: unknown
 * ids get a full insert, known ids get a narrow update of a few columns. Selection rows are found
 * by serverId plus selectionType, by selectionId, or by book, and incoming items are merged into
 * the stored row before it is written back. Reading a catalog or bookshelf book also runs a second
 * query for its extras, so mapping several rows costs one extra query per row.
 */
package com.zendanor.client.android.bsa.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.zendanor.client.android.bsa.database.BookDataSource;
import com.zendanor.client.android.bsa.database.model.Book;
import com.zendanor.client.android.bsa.database.model.Category;
import com.zendanor.client.android.bsa.database.model.EpubSelectionsUris;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.client.android.bsa.provider.BookshelfUris;
import com.zendanor.client.android.bsa.provider.CatalogsExtrasUris;
import com.zendanor.client.android.bsa.provider.CategoriesUris;
import com.zendanor.client.android.bsa.provider.ConfigTable;
import com.zendanor.client.android.bsa.provider.EbooksUris;
import com.zendanor.client.android.bsa.provider.ImageshelfUris;
import com.zendanor.util.logging.AppLog;
import com.zendanor.epub.model.PageEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * BookDataSource backed by a ContentResolver. It covers catalog books, catalog extras, bookshelf
 * books, categories, config key/value rows, image shelf entries and selection rows under
 * EpubSelectionsUris. Batch writes go to one fixed provider authority; their RemoteException and
 * OperationApplicationException are printed and not rethrown. Readers that scan a cursor keep the
 * last matching row.
 */
public class ProviderDao implements BookDataSource {

    /**
     * The only collaborator. Every read, write and batch in this class goes through it, and it is
     * set once by the constructor.
     */
    private ContentResolver resolver;

    private int pendingCount = 0;

    private static final String TAG = null;

    /**
     * Instantiates a new provider dao.
     * 
     * @param resolver
     *            the resolver
     */
    public ProviderDao(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Partial update for a catalog book that is already stored. insertBooks writes only these two
     * columns, so every other column of the stored row keeps its old value.
     */
    private ContentValues baseBookUrlValues(Book book) {
        ContentValues values = new ContentValues();

        values.put("product_url", book.getProductUrl());
        values.put("published_date", book.getPublishedDate());

        return values;
    }

    /**
     * Category values.
     * 
     * @param category
     *            the category
     * 
     * @return the content values
     */
    private ContentValues categoryValues(Category category) {
        // insertCategories inserts these values without any prior lookup, so the stored row id is
        // taken straight from the category's own id.
        ContentValues values = new ContentValues();

        values.put("_id", category.getId());
        values.put("catogery_name", category.getName());
        values.put("catogery_level", Integer.valueOf(category.getLevel()));
        values.put("parent_id",
                category.getParentId());

        return values;
    }

    /**
     * Reads only the row the cursor is on now; the caller positions the cursor. The catalog
     * columns mapped here must match those written by baseBookValues.
     */
    private Book cursorToBaseBook(Cursor cursor) {
        Book book = new Book();

        book.setBookId(cursor.getString(cursor.getColumnIndex("_id")));
        book.setBookName(cursor.getString(cursor.getColumnIndex("name")));
        book.setSortTitleName(cursor.getString(cursor.getColumnIndex("short_title")));
        book.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        book.setAmarketId(cursor.getString(cursor.getColumnIndex("android_market_id")));
        book.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
        book.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
        book.setPublishedDate(cursor.getString(cursor.getColumnIndex("published_date")));
        book.setThumbImageUrl(cursor.getString(cursor.getColumnIndex("thumb_image_url")));
        book.setThumbUri(cursor.getString(cursor.getColumnIndex("thumb_image_uri")));
        book.setMediumImageUrl(cursor.getString(cursor
                .getColumnIndex("medium_image_url")));
        book.setProductUrl(cursor.getString(cursor.getColumnIndex("product_url")));
        book.setMediumUri(cursor.getString(cursor.getColumnIndex("medium_image_uri")));

        book.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
        book.setDownloadPercentage(cursor.getInt(cursor.getColumnIndex("download_percentage")));
        book.setBookFormat(cursor.getInt(cursor.getColumnIndex("format")));
        book.setSourceUrl(cursor.getString(cursor
                .getColumnIndex("downloaded_file_location")));

        // Needs the book id set above, because the extras query is keyed by it. This is one extra
        // query for every row mapped.
        loadBookAttributes(book);

        return book;
    }

    /**
     * Copies onto the stored book the two fields that baseBookUrlValues writes. insertBooks then
     * uses the merged book only for its id; the update values come from the incoming book.
     */
    private Book mergeBaseBook(Book item, Book file) {

        item.setProductUrl(file.getProductUrl());
        item.setPublishedDate(file.getPublishedDate());

        return item;
    }

    /**
     * Merge epub selection.
     * 
     * @param item
     *            the stored item that receives the values
     * @param file
     *            the new item whose values are merged in
     * @return the reading progress
     */
    private ReadingProgress mergeEpubSelection(ReadingProgress item, ReadingProgress file) {
        // Writes into the stored item and returns that same object. Page number and completed flag
        // always come from the incoming item. Bookmark, language and highlight are taken only when
        // non-null and non-empty. Start page is taken unless it is 0. Example: stored startPage 1
        // with highlight "abc", incoming startPage 0 with highlight "": the result keeps 1 and
        // "abc". All other fields, including sessionId, stay the stored ones, and the callers'
        // update clauses depend on that.
        Log.d(TAG, "EpubSelectionItem is " + file.getPageNumber());

        item.setPageNumber(file.getPageNumber());
        String highlight = file.getHighlight();
        item.setCompleted(file.isCompleted());
        item.setPageNumber(file.getPageNumber());
        String lanuage = file.getLanguage();
        String bookmark = file.getBookmark();
        int serverId = 0;
        // A start page of 0 means the incoming item carries no selection type, so the stored one
        // is kept.
        if (file.getStartPage() != 0) {
            Log.d(TAG, "Server id for new epub selection item is" + file.getStartPage());
            serverId = file.getStartPage();

        } else {
            Log.d(TAG, "Server id for new epub selection item else part is " + file.getStartPage());
            serverId = item.getStartPage();

        }
        // Empty strings are treated like null, so an incoming item cannot clear a stored bookmark,
        // language or highlight.
        if (bookmark != null && !bookmark.equals("")) {
            item.setBookmark(bookmark);
        }
        if (lanuage != null && !lanuage.equals("")) {
            item.setLanguage(lanuage);
        }
        if (highlight != null && !highlight.equals("")) {
            item.setHighlight(highlight);
        }
        item.setStartPage(Integer.valueOf(serverId));
        return item;
    }

    /**
     * Only the published date is carried over. saveBookshelfBooks writes bookPublishedDateValues
     * of the incoming book for known ids, so every other bookshelf column stays as stored.
     */
    private DownloadedBook mergeBook(DownloadedBook item, DownloadedBook book) {

        item.setPublishedDate(book.getPublishedDate());

        return item;
    }

    /**
     * Appends one catalog-extras insert per additional-info entry, each holding key, value and
     * book_id, to the caller's list. They run in the same batch, right after the book's own
     * insert. A null or empty map adds nothing.
     */
    private void insertBookAttributes(Book book, ArrayList list) {

        Map attributes = book.getAdditionalInfo();

        if (attributes == null || attributes.isEmpty()) {

            return;
        }

        Iterator i = attributes.keySet().iterator();

        String key;

        while (i.hasNext()) {

            // Keys must be Strings. Any other key type throws ClassCastException while the list is
            // still being built, so nothing is applied.
            key = (String) i.next();

            Builder builder = ContentProviderOperation
                    .newInsert(CatalogsExtrasUris.CONTENT_URI);

            builder.withValue("key", key);
            builder.withValue("value", attributes.get(key));
            builder.withValue("book_id", book.getBookId());

            list.add(builder.build());
        }
    }

    /**
     * Partial update used by saveBookshelfBooks for a book already on the shelf.
     */
    private ContentValues bookPublishedDateValues(DownloadedBook item) {

        ContentValues values = new ContentValues();

        values.put("published_date", item.getPublishedDate());

        return values;
    }

    /**
     * Maps a bookshelf row to a DownloadedBook. The cover URL is read from the
     * medium_image_url column, the same one as the medium image URL. download_date and extras,
     * written by bookValues, are not read back.
     */
    private DownloadedBook cursorToBook(Cursor cursor) {
        DownloadedBook item = new DownloadedBook();

        item.setBookId(cursor.getString(cursor.getColumnIndex("_id")));
        item.setBookName(cursor.getString(cursor.getColumnIndex("name")));
        item.setSortTitleName(cursor.getString(cursor.getColumnIndex("short_title")));
        item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        item.setAmarketId(cursor.getString(cursor.getColumnIndex("android_market_id")));
        item.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
        item.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
        item.setPublishedDate(cursor.getString(cursor.getColumnIndex("published_date")));
        item.setThumbImageUrl(cursor.getString(cursor.getColumnIndex("thumb_image_url")));
        item.setThumbUri(cursor.getString(cursor.getColumnIndex("thumb_image_uri")));
        item.setMediumImageUrl(cursor.getString(cursor.getColumnIndex("medium_image_url")));
        item.setMediumUri(cursor.getString(cursor.getColumnIndex("medium_image_uri")));
        item.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
        item.setDownloadPercentage(cursor
                .getInt(cursor.getColumnIndex("download_percentage")));
        item.setSourceUrl(cursor.getString(cursor
                .getColumnIndex("downloaded_file_location")));
        item.setBookFormat(cursor.getInt(cursor.getColumnIndex("format")));

        // Runs the extras query for this book id, the same as for catalog rows.
        loadBookAttributes(item);

        // From here on, the columns exist only in the bookshelf table, so a catalog cursor must
        // never be passed to this method.
        item.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        item.setCoverUrl(cursor.getString(cursor.getColumnIndex("medium_image_url")));
        item.setSubscriptionStartDate(cursor.getString(cursor.getColumnIndex("subscription_start_date")));
        item.setSubscriptionEndDate(cursor.getString(cursor.getColumnIndex("subscription_end_date")));
        item.setReadCount(cursor.getInt(cursor.getColumnIndex("read_count")));
        item.setReadStatus(cursor.getInt(cursor.getColumnIndex("read_status")));
        item.setLastReadPage(cursor.getInt(cursor.getColumnIndex("last_read_page")));
        item.setLastReadDate(cursor.getString(cursor.getColumnIndex("last_read_date")));
        item.setUserRating(cursor.getInt(cursor.getColumnIndex("user_rating")));
        item.setAccountId(cursor.getString(cursor.getColumnIndex("account_Id")));
        // The row id also names the book's files and download thread, and its account says
        // whether the book comes pre-encrypted.
        item.setLocalName(item.getBookId());
        item.setIsbn(item.getBookId());
        item.setPublisher(item.getAccountId());
        item.setFileSize(cursor.getInt(cursor.getColumnIndex("fileSize")));
        item.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
        item.setLastReadPercent(Float.valueOf(cursor.getFloat(cursor.getColumnIndex("lastReadPercent"))));
        item.setSiteId(cursor.getString(cursor.getColumnIndex("siteId")));
        item.setInstitutionId(cursor.getString(cursor.getColumnIndex("institutionID")));
        item.setUniqueKey(cursor.getString(cursor.getColumnIndex("uniqueKey")));
        item.setEntitlementUrl(cursor.getString(cursor.getColumnIndex("entitlementUrl")));
        item.setServerUrl(cursor.getString(cursor.getColumnIndex("serverUrl")));
        item.setEncKey(cursor.getString(cursor.getColumnIndex("encKey")));
        item.setBookType(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("bookType"))));

        return item;
    }

    /**
     * Load book attributes.
     * 
     * @param book
     *            the book
     * 
     *            This method will run the loop to put all the value from the
     *            cursor to Additionalinfo object in Book class for each book.
     */
    private void loadBookAttributes(Book book) {

        // Extras live in their own table, keyed by book id and reached through the item uri for
        // this book.
        Uri uri = CatalogsExtrasUris.buildItemUri(book.getBookId());

        Cursor cursor = resolver.query(uri, null, null, null, null);

        // With no cursor, the book's additional info is left untouched rather than cleared.
        if (cursor == null) {

            return;
        }

        if (cursor.getCount() > 0) {

            // The cursor starts before the first row, so moveToNext visits each row once. Every
            // key/value pair is handed to putAdditionalInfo in cursor order.
            while (cursor.moveToNext()) {
                book.putAdditionalInfo(
                        cursor.getString(cursor.getColumnIndex("key")),
                        cursor.getString(cursor.getColumnIndex("value")));
            }
        }

        // Closed here because the cursor never leaves this method.
        cursor.close();
    }

    /**
     * Base book values.
     * 
     * @param book
     *            the book
     * 
     * @return the content values
     */
    private ContentValues baseBookValues(Book book) {

        // The full catalog row for a new book. Only the extras string column goes into this row;
        // the additional-info map is written as separate rows by insertBookAttributes in the same
        // batch.
        ContentValues values = new ContentValues();

        values.put("_id", book.getBookId());
        values.put("name", book.getBookName());
        values.put("short_title", book.getSortTitleName());
        values.put("description", book.getDescription());
        values.put("android_market_id", book.getAmarketId());
        values.put("categories", book.getCategories());
        values.put("rating", Integer.valueOf(book.getRating()));
        values.put("published_date", book.getPublishedDate());
        // Writes each published date to standard output on every catalog insert.
        System.out.println("PUBLISHED_DATE : Impl : " + book.getPublishedDate());
        values.put("thumb_image_url", book.getThumbImageUrl());
        values.put("thumb_image_uri", book.getThumbUri());
        values.put("medium_image_url", book.getMediumImageUrl());
        values.put("medium_image_uri", book.getMediumUri());
        values.put("product_url", book.getProductUrl());

        values.put("download_status", Integer.valueOf(book.getDownloadStatus()));
        values.put("download_percentage", Integer.valueOf(book.getDownloadPercentage()));
        values.put("format", Integer.valueOf(book.getBookFormat()));
        values.put("downloaded_file_location", book.getSourceUrl());
        values.put("extras", book.getExtras());

        return values;
    }

    /**
     * The full bookshelf row. saveBookshelfBooks uses it for inserts and saveBook uses it to
     * overwrite a whole row, so a field left unset on the model overwrites the stored column too.
     */
    private ContentValues bookValues(DownloadedBook book) {

        ContentValues values = new ContentValues();

        values.put("_id", book.getBookId());
        values.put("name", book.getBookName());
        values.put("short_title", book.getSortTitleName());
        values.put("description", book.getDescription());
        values.put("android_market_id", book.getAmarketId());
        values.put("categories", book.getCategories());
        values.put("rating", Integer.valueOf(book.getRating()));
        System.out.println("Published_date : " + book.getPublishedDate());
        values.put("published_date", book.getPublishedDate());
        values.put("thumb_image_url", book.getThumbImageUrl());
        values.put("thumb_image_uri", book.getThumbUri());
        values.put("medium_image_url", book.getMediumImageUrl());
        values.put("medium_image_uri", book.getMediumUri());
        values.put("format", Integer.valueOf(book.getBookFormat()));

        values.put("user_id", book.getUserId());
        values.put("download_status", Integer.valueOf(book.getDownloadStatus()));
        values.put("download_percentage", Integer.valueOf(book.getDownloadPercentage()));
        // Written here but not read back by cursorToBook, so a round trip through the provider
        // loses it.
        values.put("download_date", book.getDownloadDate());
        values.put("downloaded_file_location", book.getSourceUrl());
        values.put("subscription_start_date", book.getSubscriptionStartDate());
        values.put("subscription_end_date", book.getSubscriptionEndDate());
        values.put("read_count", Integer.valueOf(book.getReadCount()));
        values.put("read_status", Integer.valueOf(book.getReadStatus()));
        values.put("last_read_page", Integer.valueOf(book.getLastReadPage()));
        values.put("last_read_date", book.getLastReadDate());
        values.put("user_rating", Integer.valueOf(book.getUserRating()));
        values.put("extras", book.getExtras());
        values.put("account_Id", book.getAccountId());
        values.put("fileSize", book.getFileSize());
        values.put("author", book.getAuthor());
        values.put("lastReadPercent", book.getLastReadPercent());
        values.put("siteId", book.getSiteId());
        values.put("institutionID", book.getInstitutionId());
        values.put("uniqueKey", book.getUniqueKey());
        values.put("entitlementUrl", book.getEntitlementUrl());
        values.put("serverUrl", book.getServerUrl());
        values.put("encKey", book.getEncKey());
        values.put("bookType", book.getBookType());

        return values;
    }

    /**
     * Columns map to fields under other names: image_id to media type, book_id to id, desecription
     * to label, chap_id to href, last_updated to source, image_uri to description and media_type
     * to index. A change at either end must keep this pairing.
     */
    private PageEntry cursorToImageEntry(Cursor cursor) {
        PageEntry entry = new PageEntry();

        entry.setMediaType(cursor.getString(cursor.getColumnIndex("image_id")));
        entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        entry.setId(cursor.getString(cursor.getColumnIndex("book_id")));
        entry.setLabel(cursor.getString(cursor.getColumnIndex("desecription")));
        entry.setHref(cursor.getString(cursor.getColumnIndex("chap_id")));
        entry.setSource(cursor.getString(cursor.getColumnIndex("last_updated")));
        entry.setDescription(cursor.getString(cursor.getColumnIndex("image_uri")));
        entry.setIndex(cursor.getInt(cursor.getColumnIndex("media_type")));

        return entry;
    }

    /**
     * Selection values.
     * 
     * @param item
     *            the item
     * 
     * @return the content values
     */
    private ContentValues selectionValues(ReadingProgress item) {

        // Each ReadingProgress field is stored under a column of another name, and
        // cursorToSelection reads them back the same way, so the two must change together. The
        // lookups in this class rely on this pairing: startPage is stored as selectionType,
        // pageNumber as serverId, sessionId as selectionId, anchor as book_Id and totalPages as
        // status. For example, an item with startPage 2 and pageNumber 17 is found again by
        // findSelectionByServerId(item, 2) through serverId='17' AND selectionType='2'.
        ContentValues values = new ContentValues();

        values.put("selectionId", item.getSessionId());
        values.put("book_Id", item.getAnchor());
        values.put("selectionRange", item.getNote());
        values.put("selectionDisplayText", item.getHighlight());
        values.put("selectionColor", item.getBookmark());
        values.put("selectionNotes", item.getLanguage());
        values.put("selectionMediaPath", item.getColour());
        values.put("selectionDisplayTitle", item.getNoteText());
        values.put("selectionCreationDate", item.getQuote());
        values.put("selectionType", item.getStartPage());
        values.put("selectionTagId", item.getEndPage());
        values.put("opfId", item.getTitle());
        values.put("serverId", item.getPageNumber());
        values.put("status", item.getTotalPages());
        values.put("pageDisplayNo", item.getChapter());
        values.put("pageTag", item.getLocation());
        values.put("spineIndex", item.getChapterIndex());
        // Stored as a Boolean. cursorToSelection reads it back as an int and treats any non-zero
        // value as completed.
        values.put("updated", Boolean.valueOf(item.isCompleted()));
        // Progress is stored as a float under page and read back with getFloat, defaulting to 0.0
        // when the column is absent.
        values.put("page", item.getProgress());
        return values;
    }

    /**
     * Inverse of selectionValues. The columns read before the index checks below are read without
     * any check.
     */
    private ReadingProgress cursorToSelection(Cursor cursor) {

        ReadingProgress item = new ReadingProgress();
        item.setSessionId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("selectionId"))));
        item.setAnchor(cursor.getString(cursor.getColumnIndex("book_Id")));
        item.setNote(cursor.getString(cursor.getColumnIndex("selectionRange")));
        item.setHighlight(cursor.getString(cursor.getColumnIndex("selectionDisplayText")));
        item.setBookmark(cursor.getString(cursor.getColumnIndex("selectionColor")));
        item.setLanguage(cursor.getString(cursor.getColumnIndex("selectionNotes")));
        item.setColour(cursor.getString(cursor.getColumnIndex("selectionMediaPath")));
        item.setNoteText(cursor.getString(cursor.getColumnIndex("selectionDisplayTitle")));
        item.setQuote(cursor.getString(cursor
                .getColumnIndex("selectionCreationDate")));
        item.setStartPage(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("selectionType"))));
        item.setEndPage(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("selectionTagId"))));
        item.setTitle(cursor.getString(cursor.getColumnIndex("opfId")));

        // These columns may be missing; defaults are used then
        int appindex = cursor.getColumnIndex("spineIndex");
        int cfiindex = cursor.getColumnIndex("page");
        int pageIndex = cursor.getColumnIndex("pageDisplayNo");
        int tagIndex = cursor.getColumnIndex("pageTag");
        int serveridIndex = cursor.getColumnIndex("serverId");
        int statusIndex = cursor.getColumnIndex("status");
        int updatedIndex = cursor.getColumnIndex("updated");

        // Each index found above is looked up again by name. The value is read only when the first
        // lookup was not -1.
        item.setChapterIndex(Integer.valueOf(appindex != -1 ? cursor.getInt(cursor
                .getColumnIndex("spineIndex")) : 0));
        item.setProgress(Float.valueOf(cfiindex != -1 ? cursor.getFloat(cursor
                .getColumnIndex("page")) : 0.0F));
        item.setChapter(pageIndex != -1 ? cursor.getString(cursor
                .getColumnIndex("pageDisplayNo")) : null);
        item.setLocation(tagIndex != -1 ? cursor.getString(cursor
                .getColumnIndex("pageTag")) : null);
        // A missing serverId column gives page number 0. A later findSelectionByServerId on that
        // item would then search for serverId='0'.
        item.setPageNumber(Integer.valueOf(serveridIndex != -1 ? cursor.getInt(cursor
                .getColumnIndex("serverId")) : 0));
        item.setTotalPages(Integer.valueOf(statusIndex != -1 ? cursor.getInt(cursor
                .getColumnIndex("status")) : 0));
        // The int is turned into a boolean. Example: 1 gives true, 0 or a missing column gives
        // false.
        item.setCompleted((updatedIndex != -1 ? cursor.getInt(cursor
                .getColumnIndex("updated")) : 0) == 0 ? false : true);

        return item;
    }

    /**
     * Only opfId, used by moveSelectionsToOpf.
     */
    private ContentValues opfIdValues(String opfId) {
        ContentValues values = new ContentValues();
        values.put("opfId", opfId);
        return values;
    }

    /**
     * Overwrites every selection column of the rows whose selectionId equals the item's session
     * id. It returns the number of rows changed and never inserts, so 0 means no row had that id.
     */
    @Override
    public int saveProgress(ReadingProgress item) {

        ContentValues values = selectionValues(item);

        String selection = "selectionId = '" + item.getSessionId() + "'";

        return resolver.update(EpubSelectionsUris.contentUri, values, selection, null);
    }

    /**
     * The caller's clause is used as given, with no arguments bound. updateStates passes a clause
     * on both serverId and selectionId.
     */
    public int updateSelectionWhere(ReadingProgress item, String selection) {

        ContentValues values = selectionValues(item);

        return resolver.update(EpubSelectionsUris.contentUri, values, selection, null);
    }

    /**
     * Full overwrite of the bookshelf row with this id. It returns the row count and inserts
     * nothing when the book is absent; saveBookshelfBooks is the path that inserts.
     */
    @Override
    public int saveBook(DownloadedBook book) {

        ContentValues values = bookValues(book);

        String selection = "_id = ?";
        String[] selectionArgs = { String.valueOf(book.getBookId()) };

        return resolver.update(BookshelfUris.CONTENT_URI, values, selection, selectionArgs);
    }

    @Override
    public int deleteSelection(Integer session) {
        getProgressById(session);
        // Deletes by selectionId matched as text, and the returned count is the number of rows
        // removed.
        String selects = "selectionId= '" + session + "'";
        return resolver.delete(EpubSelectionsUris.contentUri, selects, null);
    }

    /**
     * The same three values go to both the catalog and the bookshelf row with this id.
     */
    @Override
    public int updateDownloadState(final String bookId, int downloadStatus, int progress,
            String sourceUrl) {
        final ContentValues values = new ContentValues();

        values.put("download_status", Integer.valueOf(downloadStatus));
        values.put("download_percentage", Integer.valueOf(progress));
        values.put("downloaded_file_location", sourceUrl);

        final String where = "_id = ?";
        final String[] whereArgs = { String.valueOf(bookId) };

        // The catalog count is dropped. The return value is the bookshelf count, so 0 means the
        // book is not on the shelf even when the catalog row changed.
        resolver.update(EbooksUris.CONTENT_URI, values, where, whereArgs);
        return resolver.update(BookshelfUris.CONTENT_URI, values, where, whereArgs);
    }

    /**
     * Always inserts a new config row, even for a key that already exists. The returned id is the
     * last path segment of the new uri, cast from long to int.
     */
    @Override
    public int setBookAttribute(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        Uri uri = resolver.insert(ConfigTable.CONTENT_URI, values);
        return (int) ContentUris.parseId(uri);

    }

    /**
     * Re-points every selection of one book from the old opf id to the new one. Example: book b
     * with three rows under opf x, moved to y, returns 3.
     */
    @Override
    public int moveSelectionsToOpf(String bookId, String newopfId, String oldopfId) {
        ContentValues values = opfIdValues(newopfId);
        String selection = "book_Id = ? AND "
                + "opfId = ?";
        String[] selectionArgs = { String.valueOf(bookId), String.valueOf(oldopfId) };
        return resolver.update(EpubSelectionsUris.contentUri, values, selection, selectionArgs);
    }

    /**
     * Each book is looked up before anything is written, and each lookup is a catalog query plus
     * an extras query. New ids get a full insert plus their extras inserts; known ids get only
     * product_url and published_date, and their extras are left alone. The whole list is applied
     * as one batch, and exceptions are printed, not thrown. Every path returns 0.
     */
    @Override
    public int insertBooks(List list) {

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        Book existingBook;
        Book book;

        int size = list.size();

        for (int i = 0; i < size; i++) {

            book = (Book) list.get(i);

            // The lookup reads the provider as it was before this batch. Two list entries with the
            // same new id are therefore both queued as inserts.
            existingBook = findCatalogBook(book.getBookId());

            if (existingBook == null) {

                Builder builder = ContentProviderOperation.newInsert(EbooksUris.CONTENT_URI);

                builder.withValues(baseBookValues(book));

                operations.add(builder.build());

                insertBookAttributes(book, operations);

            }
            else {

                // Only the merged book's id is used below; the values written come from the
                // incoming book.
                existingBook = mergeBaseBook(existingBook, book);

                Builder builder = ContentProviderOperation.newUpdate(EbooksUris.CONTENT_URI);

                String selection = "_id=?";

                builder.withSelection(selection, new String[] { String.valueOf(existingBook.getBookId()) });

                builder.withValues(baseBookUrlValues(book));

                operations.add(builder.build());

            }
        }

        if (!operations.isEmpty()) {

            try {
                // A single batch to the fixed authority for the whole list. A failure is printed,
                // and the method still returns 0.
                resolver.applyBatch("com.galrano.grs.android.bsa", operations);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Turns each map entry into an insert into the config table, all in one batch. A null map
     * returns 0 with nothing written. Existing keys gain another row; updateBookField is the way
     * to change a value in place.
     */
    @Override
    public int insertAdditionalInfo(Map bookMetatData) {

        if (bookMetatData == null)
            return 0;

        Iterator i = bookMetatData.keySet().iterator();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        String key;
        String value;
        while (i.hasNext()) {
            key = (String) i.next();
            ContentValues values = new ContentValues();
            values.put("key", key);
            // Values must be Strings. Any other value type throws ClassCastException before the
            // batch runs, so none of the entries are written.
            value = (String) bookMetatData.get(key);
            values.put("value", value);
            Builder builder = ContentProviderOperation.newInsert(ConfigTable.CONTENT_URI);
            builder.withValues(values);
            operations.add(builder.build());
        }

        if (!operations.isEmpty()) {

            try {
                resolver.applyBatch("com.galrano.grs.android.bsa", operations);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        return 0;

    }

    /**
     * Matches the serverId column against the item's page number and the selectionType column
     * against the type passed in, not against the item's own start page. Example: page number 9
     * and type 1 give serverId='9' AND selectionType='1'. When several rows match, the last row
     * read is returned; null means no cursor or no match.
     */
    @Override
    public ReadingProgress findSelectionByServerId(ReadingProgress item, int selecType) {
        ReadingProgress selection = null;

        String selectionId = "serverId='" + item.getPageNumber() + "' AND " + "selectionType='"
                + selecType + "'";

        Cursor cursor = resolver.query(EpubSelectionsUris.contentUri, null, selectionId, null, null);

        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                selection = cursorToSelection(cursor);
            }
        }

        cursor.close();
        return selection;
    }

    /**
     * Selections for one book and type, reached through a type uri. Returns an empty list when
     * nothing matches and null only when there is no cursor.
     */
    @Override
    public List queryBooksByType(String bookId, int type) {
        ReadingProgress item;

        List list = null;

        Uri uri = EpubSelectionsUris.selectionTypeUri(bookId, type);

        Cursor cursor = resolver.query(uri, null, null, null, null);

        if (cursor == null) {

            return null;
        }

        list = new ArrayList<ReadingProgress>();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                item = cursorToSelection(cursor);
                // Keeps only rows whose status column, read as total pages, is positive. Rows
                // without a status column read as 0 and are dropped.
                if (item.getTotalPages().intValue() > 0)
                    list.add(item);
            }
        }

        cursor.close();

        return list;
    }

    /**
     * Reads every config row into a map. When a key appears on several rows, the last row read
     * wins, because put replaces the earlier value. Both a null cursor and an empty table give
     * null, never an empty map.
     */
    @Override
    public Map getAllProgress() {
        String key;
        String value;
        Map hashMap = null;
        Cursor cursor = resolver.query(ConfigTable.CONTENT_URI, null, null, null, null);
        if (cursor == null) {

            return hashMap;
        }
        hashMap = new HashMap();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                key = cursor.getString(cursor.getColumnIndex("key"));
                value = cursor.getString(cursor.getColumnIndex("value"));
                hashMap.put(key, value);
            }
        }

        cursor.close();

        if (hashMap.isEmpty())
            return null;

        return hashMap;
    }

    /**
     * Same as getAllProgress but limited to rows with the given key, so the map holds at most that
     * one key. When setBookAttribute has inserted the key twice, the later row's value is the one
     * kept.
     */
    @Override
    public Map getBookMetadata(String key) {
        String selection = null;
        String value;
        Map hashMap = null;
        selection = "key=?";
        String[] selectionArgs = { String.valueOf(key) };
        Cursor cursor = resolver.query(ConfigTable.CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor == null) {

            return hashMap;
        }
        hashMap = new HashMap();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Reuses the parameter to hold each row's key, which equals the requested key
                // under this selection.
                key = cursor.getString(cursor.getColumnIndex("key"));
                value = cursor.getString(cursor.getColumnIndex("value"));
                hashMap.put(key, value);
            }
        }

        cursor.close();

        if (hashMap.isEmpty())
            return null;

        return hashMap;
    }

    /**
     * Counts catalog rows by projecting only _id and taking the cursor's row count.
     */
    @Override
    public int countBooks() {

        int count = 0;
        String[] projection = { "_id" };

        Cursor cursor = resolver.query(EbooksUris.CONTENT_URI, projection, null, null, null);

        count = cursor.getCount();

        cursor.close();

        return count;
    }

    /**
     * Inserts one selection row without checking for an existing one, unlike applyBatch. Returns
     * the new row id, cast to int.
     */
    @Override
    public int insertSelection(ReadingProgress item) {
        ContentValues values = selectionValues(item);

        Uri uri = resolver.insert(EpubSelectionsUris.contentUri, values);

        return (int) ContentUris.parseId(uri);
    }

    @Override
    public int deleteAllCategories(String bookId) {
        // No selection is passed, so every category row is deleted.
        resolver.delete(CategoriesUris.CONTENT_URI, null, null);

        return 0;
    }

    /**
     * Sets the value of the config rows whose key equals the first argument and returns how many
     * changed. A missing key gives 0 and inserts nothing.
     */
    @Override
    public int updateBookField(String year, String book) {

        ContentValues values = new ContentValues();
        values.put("value", book);
        String selection = "key=?";
        String[] selectionArgs = { String.valueOf(year) };

        return resolver.update(ConfigTable.CONTENT_URI, values, selection, selectionArgs);
    }

    /**
     * Bookshelf counterpart of insertBooks. Unknown ids get a full bookValues insert; known ids
     * get only their published date. No extras operations are added. One batch is applied,
     * exceptions are printed, and every path returns 0.
     */
    @Override
    public int saveBookshelfBooks(List list) {

        Builder builder;

        if (AppLog.isEnabled()) {
            AppLog.log(getClass(), "addBookshelfBooks() ------ ");
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        DownloadedBook book;
        DownloadedBook existingBook;

        int size = list.size();

        for (int i = 0; i < size; i++) {

            book = (DownloadedBook) list.get(i);

            // Like insertBooks, the lookup sees only rows stored before this batch, so duplicates
            // within the list are all inserted.
            existingBook = findBookshelf(book.getBookId());

            if (existingBook == null) {

                builder = ContentProviderOperation.newInsert(BookshelfUris.CONTENT_URI);

                builder.withValues(bookValues(book));
            }
            else {

                existingBook = mergeBook(existingBook, book);

                builder = ContentProviderOperation.newUpdate(BookshelfUris.CONTENT_URI);

                String selection = "_id=?";

                builder.withSelection(selection, new String[] { String.valueOf(existingBook.getBookId()) });

                builder.withValues(bookPublishedDateValues(book));
            }

            operations.add(builder.build());

        }

        if (!operations.isEmpty()) {

            try {
                resolver.applyBatch("com.galrano.grs.android.bsa", operations);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        return 0;

    }

    /**
     * Looks up by selectionId and returns the last matching row, or null when there is no cursor
     * or no match.
     */
    @Override
    public ReadingProgress getProgressById(Integer id) {

        ReadingProgress user = null;

        String selection = "selectionId='" + id + "'";

        Cursor cursor = resolver.query(EpubSelectionsUris.contentUri, null, selection, null, null);

        if (cursor == null) {

            return null;
        }

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                user = cursorToSelection(cursor);
            }
        }

        cursor.close();

        return user;
    }

    @Override
    public int deleteAllSelections() {
        // No selection is passed, so every selection row is deleted. Returns the number removed.
        return resolver.delete(EpubSelectionsUris.contentUri, null, null);
    }

    /**
     * One insert per category, with no existence check, applied as one batch. Exceptions are
     * printed, and the return value is 0 either way.
     */
    @Override
    public int insertCategories(List categories) {

        Builder builder;

        if (AppLog.isEnabled()) {
            AppLog.log(getClass(), "addCategories() - ");
        }

        Category category;

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        int size = categories.size();

        for (int i = 0; i < size; i++) {

            category = (Category) categories.get(i);

            builder = ContentProviderOperation.newInsert(CategoriesUris.CONTENT_URI);

            builder.withValues(categoryValues(category));

            operations.add(builder.build());
        }

        if (!operations.isEmpty()) {

            try {
                resolver.applyBatch("com.galrano.grs.android.bsa", operations);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * A null bookId throws at contains. When several rows match, the last one is returned; null
     * when the cursor is null or neither table has the book.
     */
    @Override
    public Book getBookInfo(final String bookId) {
        Cursor cursor;
        Book book = null;
        // Catalog ids have no underscore; bookshelf ids do
        if (!bookId.contains("_")) {
            cursor = resolver.query(EbooksUris.buildItemUri(bookId), null, null, null, null);

            if (cursor == null) {

                return null;
            }

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    // Mapping a catalog row also queries that book's extras.
                    book = cursorToBaseBook(cursor);
                }
            }

            cursor.close();

        }
        // The bundled book has a catalog-style id but stands on the bookshelf only
        if (book == null) {

            // Reached when the id has an underscore, and also when the catalog query found no row.
            cursor = resolver.query(BookshelfUris.buildItemUri(bookId), null, null, null, null);

            if (cursor == null) {

                return null;
            }

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    book = cursorToBook(cursor);
                }
            }

            cursor.close();
        }

        return book;
    }

    /**
     * Same lookup as getProgressById, but taking the session id from an item. updateSelectionsById
     * uses it to find the stored row.
     */
    public ReadingProgress findSelectionMatching(ReadingProgress item) {

        ReadingProgress box = null;

        String selection = "selectionId='" + item.getSessionId() + "'";

        Cursor cursor = resolver.query(EpubSelectionsUris.contentUri, null, selection, null, null);

        if (cursor == null) {

            return null;
        }

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                box = cursorToSelection(cursor);
            }
        }

        cursor.close();

        return box;
    }

    /**
     * Writes the thumbnail uri to both the catalog and the bookshelf row with this id. Neither
     * update count is returned, so a book missing from either table goes unnoticed.
     */
    @Override
    public void setBookValue(String itemId, String thumbUri) {
        ContentValues values = new ContentValues();
        values.put("thumb_image_uri", thumbUri);
        String where = "_id= ?";
        String[] whereArgs = { String.valueOf(itemId) };
        resolver.update(EbooksUris.CONTENT_URI, values, where, whereArgs);

        values = new ContentValues();
        values.put("thumb_image_uri", thumbUri);
        where = "_id= ?";
        resolver.update(BookshelfUris.CONTENT_URI, values, where, whereArgs);
    }

    /**
     * Bookshelf-only lookup by id that keeps the last matching row. Unlike getBookInfo, it never
     * falls back to the catalog.
     */
    @Override
    public DownloadedBook getDownloadedBook(String bookId) {

        DownloadedBook book = null;

        Uri uri = BookshelfUris.buildItemUri(bookId);

        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Prints the row count to standard output on each call.
        System.out.println("CURSOR Count " + cursor.getCount());

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                book = cursorToBook(cursor);
            }
        }

        cursor.close();

        return book;
    }

    /**
     * Same pattern as setBookValue, but for medium_image_uri. It writes both tables and ignores
     * the update counts.
     */
    @Override
    public void recordEntry(String bookId, String thumbUri) {

        ContentValues values = new ContentValues();
        values.put("medium_image_uri", thumbUri);
        String where = "_id= ?";
        String[] whereArgs = { String.valueOf(bookId) };
        resolver.update(EbooksUris.CONTENT_URI, values, where, whereArgs);

        values = new ContentValues();
        values.put("medium_image_uri", thumbUri);
        where = "_id= ?";
        resolver.update(BookshelfUris.CONTENT_URI, values, where, whereArgs);

    }

    /**
     * Type 4 items are matched per book through getProgressForBook; all others are matched by
     * serverId and selection type through findSelectionByServerId. Every lookup reads the provider before the
     * batch is applied, so two list items with the same key are both inserted. Returns null when
     * nothing is inserted or the batch throws; otherwise one result per inserted item, in list
     * order.
     */
    @Override
    public ContentProviderResult[] applyBatch(List list) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderResult[] selectionItem = null;
        for (int i = 0; list != null && i < list.size(); i++) {
            ReadingProgress item = (ReadingProgress) list.get(i);
            ReadingProgress file = null;
            // Add new item unless one already exists
            if (item.getStartPage() != 4) {
                file = findSelectionByServerId(item, item.getStartPage());
            }
            else {
                // getProgressForBook matches only the book and type 4. A type-4 item is therefore
                // skipped whenever its book already has any type-4 row, whatever its serverId.
                file = getProgressForBook(item.getAnchor());
            }
            if (file == null) {
                Builder builder = ContentProviderOperation
                        .newInsert(EpubSelectionsUris.contentUri);
                // This is the same object as item. Example: with a stored type-1 row on serverId
                // 5, the list [type 1 page 5, type 4 for a book with no type-4 row] yields one
                // insert and a result array of length 1.
                builder.withValues(selectionValues(
                        (ReadingProgress) list.get(i)));
                operations.add(builder.build());
            }
        }

        if (!operations.isEmpty()) {

            try {
                selectionItem = resolver.applyBatch("com.galrano.grs.android.bsa", operations);

            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        return selectionItem;

    }

    /**
     * Finds each item's stored row, trying types 1 then 2 when the start page is 0. The delete
     * clause then matches on serverId alone, so rows of every type with that serverId are removed.
     * The value returned is the number of delete operations in the batch, not the number of rows
     * deleted.
     */
    @Override
    public int removeEntries(List list) {
        Builder builder = ContentProviderOperation
                .newDelete(EpubSelectionsUris.contentUri);
        int selectionItem = 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int i = 0; list != null && i < list.size(); i++) {
            ReadingProgress item = (ReadingProgress) list.get(i);
            ReadingProgress file = null;
            if (item.getStartPage() == 0) {
                file = findSelectionByServerId(item, 1);
                if (file == null) {
                    file = findSelectionByServerId(item, 2);
                }
            }
            else {
                file = findSelectionByServerId(item, item.getStartPage());
            }
            // Items with no stored row add no operation. The one builder is reused, and each build
            // captures the selection set just before it.
            if (file != null) {
                String selection = "serverId" + "='" + file.getPageNumber()
                        + "'";
                builder.withSelection(selection, null);
                operations.add(builder.build());
            }
        }

        if (!operations.isEmpty()) {

            try {
                selectionItem = resolver.applyBatch("com.galrano.grs.android.bsa", operations).length;
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        return selectionItem;
    }

    /**
     * Image shelf rows for the two ids, mapped in cursor order by cursorToImageEntry. An empty
     * list, never null, is returned when there is no cursor or no rows.
     */
    @Override
    public List findBooksByAttribute(String cid, String bid) {
        Cursor cursor;

        List list = new ArrayList();

        cursor = resolver.query(ImageshelfUris.buildImageUri(cid, bid), null, null, null, null);

        if (cursor != null) {
            Log.i("Config File Download", "from getImageListOfChapter cursor size"
                    + cursor.getCount());
            if (cursor.getCount() > 0) {
                // Moves to the first row, then steps count times. Each step maps the current row
                // before moving on, so every row is read exactly once.
                cursor.moveToFirst();
                Log.i("Config File Download", "from getImageListOfChapter cursor count is >0");
                for (int i = 0; i < cursor.getCount(); i++) {
                    list.add(cursorToImageEntry(cursor));
                    Log.i("Config File Download", "from getImageListOfChapter inside for loop"
                            + cursor.getString(cursor.getColumnIndex("image_uri")));
                    cursor.moveToNext();
                }

            }

        }
        Log.i("Config File Download", "from getImageListOfChapter list size" + list.size());
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Looks for a catalog row with this id and a non-null thumbnail uri. When one is found, that
     * uri is copied onto the bookshelf row with the same id before returning true, so this check
     * also writes.
     */
    @Override
    public boolean hasBook(String bookId) {

        int count;
        String[] projection = { "thumb_image_uri" };
        String where = "_id = ? and "
                + "thumb_image_uri IS NOT NULL ";
        String[] whereArgs = { String.valueOf(bookId) };

        Cursor cursor = resolver.query(EbooksUris.CONTENT_URI, projection, where, whereArgs, null);

        boolean valueSelected = true;
        count = cursor.getCount();
        if (count >= 1) {
            cursor.moveToNext();
            // Column 0 is thumb_image_uri, the only column in the projection.
            String testing = cursor.getString(0);
            ContentValues values = new ContentValues();
            values.put("thumb_image_uri", testing);
            where = "_id= ?";
            resolver.update(BookshelfUris.CONTENT_URI, values, where, whereArgs);
            valueSelected = true;
        }
        else {
            valueSelected = false;
        }
        cursor.close();
        return valueSelected;
    }

    @Override
    public int updateStates(List list) {
        ContentProviderOperation.newUpdate(EpubSelectionsUris.contentUri);
        int selectionItem = 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int i = 0; list != null && i < list.size(); i++) {
            ReadingProgress item = (ReadingProgress) list.get(i);
            int startPage = item.getStartPage();
            ReadingProgress file = null;
            Log.d(TAG, "New epub item is " + item.getPageNumber() + "  " + item.getStartPage());
            // Look up the stored item, falling back to the other selection type
            if (startPage == 0) {
                file = findSelectionByServerId(item, 1);
                if (file == null) {
                    file = findSelectionByServerId(item, 2);
                }
            }
            else if (item.getStartPage().intValue() == 2) {
                file = findSelectionByServerId(item, 2);
                Log.d(TAG, "old epub item is note " + (file != null ? file.getPageNumber() : "null"));
                if (file == null) {
                    file = findSelectionByServerId(item, 1);
                    Log.d(TAG,
                            "old epub item is highlight" + (file != null ? file.getPageNumber() : "null"));
                }
            }
            else if (item.getStartPage().intValue() == 1) {
                file = findSelectionByServerId(item, 1);
                Log.d(TAG,
                        "old epub item is highlight" + (file != null ? file.getPageNumber() : "null"));
                if (file == null) {
                    file = findSelectionByServerId(item, 2);
                    Log.d(TAG,
                            "old epub item is highlight" + (file != null ? file.getPageNumber() : "null"));
                }
            }
            else {
                file = findSelectionByServerId(item, item.getStartPage());
            }
            // A found row is merged and written at once with its own update; an item with no
            // stored row is skipped, not inserted. Example: incoming type 2 with page 30 and an
            // empty highlight, stored type-1 row on serverId 30. The stored highlight is kept, the
            // type becomes 2, and the update matches serverId='30' AND the stored row's
            // selectionId.
            if (file != null) {
                ReadingProgress epubSelection = mergeEpubSelection(file, item);
                String selection = "serverId" + "='" + epubSelection.getPageNumber() + "' AND"
                        + " " + "selectionId" + "='" + epubSelection.getSessionId() + "'";
                updateSelectionWhere(epubSelection, selection);
            }
        }

        if (!operations.isEmpty()) {

            try {
                selectionItem = resolver.applyBatch("com.galrano.grs.android.bsa", operations).length;
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        return selectionItem;
    }

    /**
     * Selections for one opf and book, except type 3. getBooksByField runs the same query and
     * keeps only type 3, so the two results split the rows between them.
     */
    @Override
    public List queryBookValues(String opfId, String bookId) {
        ReadingProgress item;

        List list = null;

        Uri uri = EpubSelectionsUris.opfUri(opfId, bookId);

        Cursor cursor = resolver.query(uri, null, null, null, null);

        if (cursor == null) {

            return null;
        }

        list = new ArrayList<ReadingProgress>();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                item = cursorToSelection(cursor);
                // The start page is never null here, because cursorToSelection always sets it from
                // an int column.
                if (item.getStartPage().compareTo(Integer.valueOf(3)) != 0) {
                    list.add(item);
                }
            }
        }

        cursor.close();

        return list;
    }

    @Override
    public boolean isBookAvailable(String bookId) {
        return false;
    }

    /**
     * Each item is matched by session id. A found row is merged with the incoming values and saved
     * right away through saveProgress, whose clause uses the stored row's selectionId. Items with
     * no stored row are skipped.
     */
    @Override
    public int updateSelectionsById(List list) {
        int selectionItem = 0;
        ContentProviderOperation.newUpdate(EpubSelectionsUris.contentUri);

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int i = 0; list != null && i < list.size(); i++) {
            ReadingProgress item = (ReadingProgress) list.get(i);
            ReadingProgress file = null;

            file = findSelectionMatching(item);

            if (file != null) {
                ReadingProgress epubSelection = mergeEpubSelection(file, item);
                saveProgress(epubSelection);
            }
        }

        if (!operations.isEmpty()) {

            try {
                selectionItem = resolver.applyBatch("com.galrano.grs.android.bsa", operations).length;
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        return selectionItem;
    }

    /**
     * Collects the chap_id of every image shelf row for this id, in cursor order, keeping
     * duplicates. Returns an empty list when there is nothing.
     */
    @Override
    public List getBooksInCategory(String cid) {
        Cursor cursor;

        List list = new ArrayList();

        cursor = resolver.query(ImageshelfUris.buildBookUri(cid), null, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    list.add(cursor.getString(cursor.getColumnIndex("chap_id")));
                    cursor.moveToNext();
                }

            }
            cursor.close();
        }
        Log.d("IMAGESHELF", "BookStoreClient getChapterListForImageShelf chapterList = " + list);
        return list;
    }

    /**
     * Same opf and book query as queryBookValues, keeping only type-3 rows.
     */
    @Override
    public List getBooksByField(String opfId, String bookId) {
        ReadingProgress item;

        List list = null;

        Uri uri = EpubSelectionsUris.opfUri(opfId, bookId);

        Cursor cursor = resolver.query(uri, null, null, null, null);

        if (cursor == null) {

            return null;
        }

        list = new ArrayList<ReadingProgress>();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                item = cursorToSelection(cursor);
                if (item.getStartPage().compareTo(Integer.valueOf(3)) == 0) {
                    list.add(item);
                }
            }
        }

        cursor.close();

        return list;
    }

    /**
     * All selections of a book, reached through the book uri, keeping only type 3.
     * getFavoriteBooks runs the same query and keeps the rest.
     */
    @Override
    public List getRecentBooks(String bookId) {
        ReadingProgress item;

        List list = null;

        Uri uri = EpubSelectionsUris.bookUri(bookId);

        Cursor cursor = resolver.query(uri, null, null, null, null);

        if (cursor == null) {

            return null;
        }

        list = new ArrayList<ReadingProgress>();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                item = cursorToSelection(cursor);
                if (item.getStartPage().compareTo(Integer.valueOf(3)) == 0) {
                    list.add(item);
                }
            }
        }

        cursor.close();

        return list;
    }

    /**
     * Complement of getRecentBooks: the same rows for the book, without type 3.
     */
    @Override
    public List getFavoriteBooks(String bookId) {
        ReadingProgress item;

        List list = null;

        Uri uri = EpubSelectionsUris.bookUri(bookId);

        Cursor cursor = resolver.query(uri, null, null, null, null);

        if (cursor == null) {

            return null;
        }

        list = new ArrayList<ReadingProgress>();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                item = cursorToSelection(cursor);
                if (item.getStartPage().compareTo(Integer.valueOf(3)) != 0) {
                    list.add(item);
                }
            }
        }

        cursor.close();

        return list;
    }

    /**
     * Removes only the bookshelf row. The catalog row and the extras rows for that id stay, so
     * getBookInfo can still return the catalog copy.
     */
    @Override
    public int deleteBookshelfBook(String bookId) {

        final String where = "_id = ?";
        final String[] whereArgs = { String.valueOf(bookId) };

        return resolver.delete(BookshelfUris.CONTENT_URI, where, whereArgs);
    }

    /**
     * The book id is bound as an argument, while type 4 is fixed in the clause. When a book has
     * several type-4 rows, the last one read is returned.
     */
    @Override
    public ReadingProgress getProgressForBook(String bookId) {
        ReadingProgress selection = null;

        String selectionId = "book_Id=?" + " AND " + "selectionType='4'";
        String[] selectionArgs = { String.valueOf(bookId) };

        Cursor cursor = resolver.query(EpubSelectionsUris.contentUri, null, selectionId, selectionArgs, null);

        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                selection = cursorToSelection(cursor);
            }
        }

        cursor.close();
        return selection;
    }

    /**
     * Used by insertBooks to decide between insert and update. Mapping a found row also queries
     * its extras.
     */
    public Book findCatalogBook(String id) {
        Book item = null;

        Uri uri = EbooksUris.buildItemUri(id);

        Cursor cursor = resolver.query(uri, null, null, null, null);

        if (cursor == null) {

            return null;
        }

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                item = cursorToBaseBook(cursor);
            }
        }

        cursor.close();

        return item;
    }

    /**
     * Used by saveBookshelfBooks to decide between insert and update. It keeps the last matching
     * row and returns null when there is no cursor or no row.
     */
    public DownloadedBook findBookshelf(String id) {
        DownloadedBook item = null;

        Uri uri = BookshelfUris.buildItemUri(id);

        Cursor cursor = resolver.query(uri, null, null, null, null);

        if (cursor == null) {

            return null;
        }

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                item = cursorToBook(cursor);
            }
        }

        cursor.close();

        return item;
    }
}
