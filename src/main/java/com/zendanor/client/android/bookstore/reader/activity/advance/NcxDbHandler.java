package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.content.Context;

import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.bookstore.ncx.MediaPath;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * Owner of NcxParseHandler: parses a book's NCX into the content tables (navPoint, meta, docTitle,
 * mediaPoint, mediaPath) through a BookDatabaseHelper scoped to the book. The handler keeps its
 * running parse state in the package fields below.
 */
public class NcxDbHandler {

	StringBuilder textBuffer = new StringBuilder();
	Map labels = new HashMap();
	String title;
	int entryCount = 0;
	Chapter navNodes;
	MediaPath navEntry;
	BookDatabaseHelper dbProvider;
	Context context;
	String ncxPath;
	String bookId;

	public NcxDbHandler(Context context, String bookId) {
		this.context = context;
		this.bookId = bookId;
		dbProvider = new BookDatabaseHelper(context, bookId);
	}

	/**
	 * Writes the rows of the NCX file at ncxPath. A book whose navPoint rows are already stored is
	 * not indexed again.
	 */
	public void parse(String ncxPath) throws Exception {
		if (dbProvider.isBookExists()) {
			return;
		}
		this.ncxPath = ncxPath;
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new File(ncxPath), new NcxParseHandler(this));
	}
}
