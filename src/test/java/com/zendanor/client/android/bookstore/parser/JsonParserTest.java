/*
 * Checks the bookstore's org.json-based JsonParser on three kinds of reply, under Robolectric so
 * org.json comes from the Android runtime. For catalogue pages it checks how items and their
 * additionalInfo lists are read, how dates are rewritten, and what a totalCount of "null" does.
 * For a highlight record it checks which JSON field lands in which ReadingProgress field, with and
 * without an offline id. For a sync reply it checks that a reply with a missing or null errorCode
 * is refused and leaves the stored bookstoreToken as it was.
 */
package com.zendanor.client.android.bookstore.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendanor.client.android.bookstore.BookstoreConfig;
import com.zendanor.client.android.bsa.database.model.Book;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	private final JsonParser parser = new JsonParser();

	@Test
	public void aCataloguePageJoinsEachInfoEntrysValuesAndReadsNoItemsForANullTotal() throws Exception {
		String item = "{\"bid\":\"7\",\"bookname\":\"Optics\",\"published_date\":\"03/04/2012\","
				+ "\"additionalInfo\":[{\"By (author)\":[\"Ann Porter\",\"Lee Chandler\"]}]}";

		// The author list becomes one comma-joined string under its label, and the published date
		// 03/04/2012 comes back as 2012-03-04.
		CatalogResponse page = parser.parseCatalogResponse("{\"timeStamp\":\"5\",\"data\":{\"totalCount\":1,\"catalogue\":["
				+ item + "]}}");
		Book book = (Book) page.getCatalogue().get(0);
		assertEquals("Ann Porter,Lee Chandler", book.getAdditionalInfo().get("By (author)"));
		assertEquals("2012-03-04", book.getPublishedDate());
		assertEquals("5", page.getTimeStamp());

		// A totalCount of the text "null" gives a count of 0 and no items read, even though the
		// catalogue array holds one.
		CatalogResponse none = parser.parseCatalogResponse("{\"data\":{\"totalCount\":\"null\",\"catalogue\":[" + item + "]}}");
		assertEquals(0, none.getTotalCount());
		assertTrue(none.getCatalogue().isEmpty());
	}

	@Test
	public void aCatalogueItemWithAnEmptyDateIsReadWithoutOne() throws Exception {
		CatalogResponse page = parser.parseCatalogResponse("{\"timeStamp\":\"6\",\"data\":{\"totalCount\":1,\"catalogue\":["
				+ "{\"bid\":\"8\",\"bookname\":\"Acoustics\",\"published_date\":\"\"}]}}");

		Book book = (Book) page.getCatalogue().get(0);
		assertEquals("Acoustics", book.getBookName());
		// An empty published_date leaves the date null rather than failing the item.
		assertNull(book.getPublishedDate());
	}

	@Test
	public void aHighlightRecordGoesBackToTheFieldsItWasSentFrom() throws Exception {
		ReadingProgress record = parser.parseHighlightRecord(new JSONObject("{\"serverId\":41,\"offlineId\":\"7\","
				+ "\"damsId\":\"1001\",\"opfId\":\"ch2\",\"highlightValue\":\"r2\",\"highlightText\":\"retina\","
				+ "\"colorCode\":\"green\",\"type\":\"SB\",\"noteText\":\"see fig. 2\",\"selectionTitle\":\"Chapter 2\","
				+ "\"createdDate\":\"2024-05-06 07:08:09\"}"), true);

		// Each field lands in a differently named field: serverId in pageNumber, offlineId in
		// sessionId, damsId in anchor, opfId in title, highlightValue in note, highlightText in
		// highlight, colorCode in bookmark, noteText in language, selectionTitle in noteText; type
		// SB reads as start page 4.
		assertEquals(41, record.getPageNumber().intValue());
		assertEquals(7, record.getSessionId().intValue());
		assertEquals(4, record.getStartPage().intValue());
		assertEquals("1001", record.getAnchor());
		assertEquals("ch2", record.getTitle());
		assertEquals("r2", record.getNote());
		assertEquals("retina", record.getHighlight());
		assertEquals("green", record.getBookmark());
		assertEquals("see fig. 2", record.getLanguage());
		assertEquals("Chapter 2", record.getNoteText());
		assertTrue(record.isCompleted());
		assertEquals(1, record.getTotalPages().intValue());

		// With false, offlineId is not kept and the local id stays null; type H reads as start
		// page 1, and a createdDate that is no date still lets the record be read.
		ReadingProgress online = parser.parseHighlightRecord(new JSONObject("{\"serverId\":42,\"type\":\"H\","
				+ "\"createdDate\":\"bad date\"}"), false);
		assertNull("online rows get a new local id", online.getSessionId());
		assertEquals(1, online.getStartPage().intValue());
	}

	@Test
	public void aSyncReplyWithoutAnErrorCodeIsRejectedAndKeepsTheOldStamp() throws Exception {
		// Set first so the value can be checked as unchanged after both replies are refused.
		BookstoreConfig.bookstoreToken = "3";

		// A reply with no errorCode key, and one with errorCode null, both return false even with
		// a timeStamp of 9 present.
		assertFalse(parser.parseSyncResponse("{\"status\":1,\"timeStamp\":\"9\",\"data\":{}}", false, null));
		assertFalse(parser.parseSyncResponse("{\"status\":0,\"errorCode\":null,\"timeStamp\":\"9\",\"data\":{}}", false, null));
		assertEquals("3", BookstoreConfig.getBookstoreToken());
	}
}
