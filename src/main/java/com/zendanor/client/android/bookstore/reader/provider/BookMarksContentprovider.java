/*
 * Exposes the bookmarks table through a content provider that accepts two URI shapes: the whole
 * table (match code 10) and one row by numeric id (code 20). Each operation matches the URI, gets
 * the database from the BookmarkDbHelper created in onCreate, runs the SQLite call and then
 * notifies observers of the URI. For row URIs the id is bound as the first argument, ahead of any
 * arguments the caller passes.
 */
package com.zendanor.client.android.bookstore.reader.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

public class BookMarksContentprovider extends ContentProvider
{
	/**
	 * Base URI of the table; insert builds the URI it returns by appending the new row id to this.
	 */
	public static final Uri bookmarksUri = Uri
			.parse("content://com.galrano.grs.android.bookstore.reader.epub.provider/bookmarks");

	private static final UriMatcher uriMatcher;

	static
	{
		// Code 10 matches the table URI and 20 matches it plus one numeric segment. Anything else
		// yields NO_MATCH, and every operation except getType then throws
		// IllegalArgumentException.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(
				"com.galrano.grs.android.bookstore.reader.epub.provider",
				"bookmarks", 10);
		uriMatcher.addURI(
				"com.galrano.grs.android.bookstore.reader.epub.provider",
				"bookmarks/#", 20);
	}
	private BookmarkDbHelper dbHelper;// this is database helper class

	/*
	 * 
	 * content provider body methods
	 * 
	 * 1. delete,update,getType,insert,onCreate,query,
	 */
	private void checkProjection(String[] projection)
	{
		// Columns a query may name. A null projection skips the check and selects every column,
		// while any other name makes query throw before the database is opened.
		String[] available_columns =
		{ BookmarkDbHelper.PAGE_NUMBER, BookmarkDbHelper.KEY_ROWID,
				BookmarkDbHelper.BOOK_ID_COLUMN, BookmarkDbHelper.OPF_ID,
				BookmarkDbHelper.PERCENTANGE };
		if (projection != null)
		{
			HashSet<String> requestedColumns = new HashSet<String>(
					Arrays.asList(projection));
			HashSet<String> availableColumns = new HashSet<String>(
					Arrays.asList(available_columns));
			if (!availableColumns.containsAll(requestedColumns))
				throw new IllegalArgumentException(
						"Unknown columns in projection");
		}
	}

	/**
	 * Returns selectionArgs with first at index 0, so the row id binds to the leading ? of the id
	 * clause. For example, "7" with {"a","b"} gives {"7","a","b"}, and "7" with null gives {"7"}.
	 */
	private static String[] prependArg(String first, String[] selectionArgs)
	{
		if (selectionArgs == null)
		{
			return new String[] { first };
		}
		String[] args = new String[selectionArgs.length + 1];
		args[0] = first;
		System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		return args;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		int rowsDeleted = 0;
		String id;
		switch (uriType)
		{
		case 10:
			rowsDeleted = sqlDB.delete(BookmarkDbHelper.TABLE_BOOKMARK,
					selection, selectionArgs);
			break;
		// Code 10 deletes with the caller's selection unchanged. Code 20 pins the row id and, when
		// a selection is given, ANDs it inside parentheses so that an OR in it cannot match rows
		// other than this id.
		case 20:
			id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
			{
				rowsDeleted = sqlDB.delete(BookmarkDbHelper.TABLE_BOOKMARK,
						BookmarkDbHelper.KEY_ROWID + "=?", new String[] { id });
			}
			else
			{
				rowsDeleted = sqlDB.delete(BookmarkDbHelper.TABLE_BOOKMARK,
						BookmarkDbHelper.KEY_ROWID + "=? and ("
								+ selection + ")", prependArg(id, selectionArgs));
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Observers of the URI, including cursors that query registered on it, are notified even
		// when zero rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		long id = 0;
		switch (uriType)
		{
		case 10:
			// Only the table URI accepts inserts; a row URI such as bookmarks/5 falls to the
			// default and throws.
			id = sqlDB.insert(BookmarkDbHelper.TABLE_BOOKMARK, null, values);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		// Builds the new row's URI from the id that SQLiteDatabase.insert returned; for example,
		// id 12 gives the bookmarks URI followed by /12.
		return Uri.withAppendedPath(bookmarksUri, String.valueOf(id));
	}

	@Override
	public boolean onCreate()
	{
		// The helper's constructor opens the database at once, so schema creation or upgrade
		// happens here, when the provider is created.
		dbHelper = new BookmarkDbHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		// The projection is checked before the URI is matched, so an unknown column throws even
		// for an unmatched URI.
		checkProjection(projection);
		queryBuilder.setTables(BookmarkDbHelper.TABLE_BOOKMARK);
		// Strict mode makes SQLiteQueryBuilder check that the caller's selection cannot break out
		// of the grouping around the appended id clause.
		queryBuilder.setStrict(true);
		int uriType = uriMatcher.match(uri);
		switch (uriType)
		{
		case 10:
			break;
		case 20:
			// The builder ANDs the caller's selection after this clause, so the id must come first
			// in the arguments to match the order of the ? placeholders in the final SQL.
			queryBuilder.appendWhere(BookmarkDbHelper.KEY_ROWID + "=?");
			selectionArgs = prependArg(uri.getLastPathSegment(), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Ties the cursor to this URI, so the notifyChange calls in insert, update and delete can
		// reach its observers.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs)
	{
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		int rowsUpdated = 0;
		String id;
		switch (uriType)
		{
		case 10:
			rowsUpdated = sqlDB.update(BookmarkDbHelper.TABLE_BOOKMARK,
					values, selection, selectionArgs);
			break;
		// Mirrors delete: code 10 updates with the caller's filter unchanged, while code 20 pins
		// the row id and ANDs any parenthesised selection after it.
		case 20:
			id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
			{
				rowsUpdated = sqlDB.update(BookmarkDbHelper.TABLE_BOOKMARK,
						values, BookmarkDbHelper.KEY_ROWID + "=?", new String[] { id });
			}
			else
			{
				rowsUpdated = sqlDB.update(BookmarkDbHelper.TABLE_BOOKMARK,
						values, BookmarkDbHelper.KEY_ROWID + "=? and ("
								+ selection + ")", prependArg(id, selectionArgs));
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}
}
