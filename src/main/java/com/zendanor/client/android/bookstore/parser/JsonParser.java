/*
 * Turns server JSON responses into model objects and, for sync responses, writes them to local
 * storage. Catalogue, category and bookshelf responses are parsed into CatalogResponse,
 * CategoryList and BookshelfResponse holders and returned without touching storage. The two sync
 * entry points check the envelope's status, errorCode and data, then parse the insert, update and
 * delete arrays into ReadingProgress lists. They persist those lists through BookstoreRepository
 * and only then store the response timestamp in BookstoreConfig. The three lists are instance
 * state: each sync parse replaces them at its start, and the persist helpers called by that same
 * parse read them.
 */
package com.zendanor.client.android.bookstore.parser;

import android.util.Log;

import com.zendanor.client.android.bookstore.BookstoreConfig;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bsa.database.model.Book;
import com.zendanor.client.android.bsa.database.model.Category;
import com.zendanor.client.android.bsa.database.model.ColumnMapping;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Filled by parseRecordLists or parseRecords and read by the persist helpers; each sync parse
	 * first replaces all three with new empty lists.
	 */
	List insertRecords = null;
	List deleteRecords = null;
	List updateRecords = null;

	/**
	 * Stores inserts with updateSelectionsById, then applies updates, then removes deletes, in that order.
	 */
	private void persistRecords(BookstoreRepository bookstoreRepository) {
		bookstoreRepository.updateSelectionsById(insertRecords);
		bookstoreRepository.updateSelections(updateRecords);

		// Remove the deleted items
		bookstoreRepository.removeAll(deleteRecords);

	}

	/**
	 * Reloads each record from the repository and saves it again with a
	 * "dt" tag built from its session id.
	 */
	private void refreshRecordDates(
			BookstoreRepository bookstoreRepository, List records) {

		// A null list is treated as empty. The start page passed to the lookup is the one
		// parseHighlightRecord set from the record type, so it is never null for these records.
		for (int i = 0; records != null && i < records.size(); i++) {
			ReadingProgress actData = (ReadingProgress) records.get(i);

			// The lookup runs after applyBatch, and the session id used for the tag comes from the
			// reloaded copy, because the parser set none on records parsed with fromServer false.
			ReadingProgress newActData = bookstoreRepository.findSelectionByServerId(
					actData, actData.getStartPage().intValue());

			// Records the lookup cannot find are skipped without error.
			if (newActData != null) {
				// The tag is "dt" followed by the reloaded session id, so session id 12 gives
				// dt12.
				newActData.setLocation("dt" + newActData.getSessionId());

				bookstoreRepository.saveItem(newActData);
			}
		}
	}

	/**
	 * Persist the changes to the local storage
	 * 
	 * @param doInsert
	 *            true to store the inserted records with updateSelectionsById, false to
	 *            apply them as a batch
	 */
	private void persistChanges(BookstoreRepository bookstoreRepository,
			boolean doInsert) {
		// doInsert is the isInsertAll flag that the sync response was parsed with.
		if (doInsert) {
			persistRecords(bookstoreRepository);
		}else{
			// Inserts go through applyBatch here instead of updateSelectionsById; updates and deletes are
			// handled the same way in both branches.
			bookstoreRepository.applyBatch(insertRecords);
			
			bookstoreRepository.updateSelections(updateRecords);

			// Remove the deleted items
			bookstoreRepository.removeAll(deleteRecords);
		}
	}

	/**
	 * Runs the same steps in the same order as persistRecords; persistChangesRefreshed uses it in
	 * insert-all mode.
	 */
	private void persistAllRecords(BookstoreRepository bookstoreRepository) {

		bookstoreRepository.updateSelectionsById(insertRecords);
		bookstoreRepository.updateSelections(updateRecords);

		// Remove the deleted items
		bookstoreRepository.removeAll(deleteRecords);

	}

	private void persistChangesRefreshed(
			BookstoreRepository bookstoreRepository, boolean doInsert) {

		// Only the batch branch refreshes dates. refreshRecordDates runs between applyBatch and
		// the updates, so it sees the newly inserted records before any update from the same
		// response is applied.
		if (doInsert) {
			persistAllRecords(bookstoreRepository);
		} else {
			bookstoreRepository.applyBatch(insertRecords);

			refreshRecordDates(bookstoreRepository, insertRecords);

			bookstoreRepository.updateSelections(updateRecords);

			// Remove the deleted items
			bookstoreRepository.removeAll(deleteRecords);
		}
	}

	/**
	 * ParseList : parse the data and generate the Records from Sync Server
	 * Response.
	 * @throws JSONException
	 */
	private void parseRecordLists(JSONObject json, boolean isInsertAll,
			BookstoreRepository bookstoreRepository) throws JSONException {

		// New lists on every call, so records from an earlier response are never persisted a
		// second time.
		insertRecords = new ArrayList();
		deleteRecords = new ArrayList();
		updateRecords = new ArrayList();

		boolean hasInsertRecord = false;
		boolean hasUpdateRecord = false;
		boolean hasDeleteRecord = false;

		hasInsertRecord = json.has("insertRecord");
		hasUpdateRecord = json.has("updateRecord");
		hasDeleteRecord = json.has("deleteRecord");

		// A JSON null insertRecord makes getJSONArray throw JSONException, and nothing is
		// persisted.
		if (hasInsertRecord) {

			JSONArray jsonArray = json.getJSONArray("insertRecord");

			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				// Every offline entry gets start page 3 (a bookmark), whatever list it belongs to.
				ReadingProgress readingProgress = parseOfflineRecord(jsonObj,
						isInsertAll);
				insertRecords.add(readingProgress);
			}
		}

		// optString turns a JSON null into the text null, so an explicit null array is skipped
		// just like an absent one.
		if (hasUpdateRecord
				&& !(json.optString("updateRecord").equals("null"))) {

			JSONArray jsonArray = json.getJSONArray("updateRecord");

			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				ReadingProgress readingProgress = parseOfflineRecord(jsonObj,
						isInsertAll);
				updateRecords.add(readingProgress);
			}
		}

		if (hasDeleteRecord
				&& !(json.optString("deleteRecord").equals("null"))) {

			JSONArray jsonArray = json.getJSONArray("deleteRecord");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				ReadingProgress readingProgress = parseOfflineRecord(jsonObj,
						isInsertAll);
				deleteRecords.add(readingProgress);
			}

		}

		// parsed data is persisted in local storage.
		persistChanges(bookstoreRepository, isInsertAll);

		
	}

	/**
	 * Required fields (bookname, bid, sortTitleName, both image URLs, desc) use getString and
	 * throw JSONException when absent. Published date, format, additional info, rating and
	 * categories are optional, and their failures are swallowed. Returns null only when json is
	 * null.
	 */
	private DownloadedBook parseBook(JSONObject json,boolean refreshBook) throws JSONException {

		DownloadedBook bookItem = null;

		if (json != null) {
			bookItem = new DownloadedBook();
			
			bookItem.setBookName(json.getString("bookname"));
			bookItem.setBookId(json.getString("bid"));
            try{
                // A missing key is caught and logged; an unparseable date gives null from
                // convertPublishedDate instead of an exception.
                bookItem.setPublishedDate(convertPublishedDate(json.getString("published_date")));
            }catch (Exception e){
                Log.d("Published_date_error : ", "Inside parsebookshelf--> jsonparser");
            }
            
            try{
            	// A format of 13 is stored as 7 and any other integer is stored unchanged; a
            	// missing or non-integer value leaves the format unset.
            	if(json.getInt("bookFormat") == 13)
            		bookItem.setBookFormat(7);
            	else
            		bookItem.setBookFormat(json.getInt("bookFormat"));
            }catch (Exception e){
            	
            }
            
			bookItem.setSortTitleName(json.getString("sortTitleName"));
			bookItem.setMediumImageUrl(json.getString("mediumImageURL"));
			bookItem.setThumbImageUrl(json.getString("thumbImageURL"));
			bookItem.setDescription(json.getString("desc"));
			

			try {
				
				// A missing additionalInfo or a non-array value ends this block at that point.
				// Entries already stored are kept, and parsing goes on with rating.
				JSONArray additionalInfo = json
						.getJSONArray("additionalInfo");
				
				// Each element is an object whose values are string arrays. Each key is stored
				// with its array joined by commas, so {"Genre":["A","B"]} gives Genre = A,B.
				for(int i=0;i<additionalInfo.length();i++){
				
				JSONObject infoObject = additionalInfo.getJSONObject(i);

				Iterator iterator = infoObject.keys();			
				
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					
					JSONArray joInfo = infoObject.getJSONArray(key);

					String val = null;
					for (int j = 0; j < joInfo.length(); j++) {
						// val starts as null, so the first element gets no leading comma; an empty
						// array stores null.
						if (val != null)
							val = val + ",";
						val = (val == null ? "" : val) + joInfo.getString(j);
					}

					bookItem.putAdditionalInfo(key, val);
				}
				
				// Authors are also copied under the key Authors, each one followed by a newline,
				// so two authors give two lines and a trailing newline.
				if(infoObject.has("By (author)")){
				
					JSONArray currentArray = infoObject.getJSONArray("By (author)");
					String val = "";
					for (int j = 0; j < currentArray.length(); j++) {
						
						val = val + currentArray.getString(j) + "\n";
						
					}
					
					bookItem.getAdditionalInfo().put("Authors", val);
				}
				
				
				}
			} catch (JSONException ex) {
			}
			

			

			try {
				bookItem.setRating(json.getInt("rating"));
			} catch (JSONException ex) {
			}

			try {
				// Categories are kept as the array's JSON text and are not parsed further.
				bookItem.setCategories(json.getJSONArray("categories")
						.toString());

			} catch (JSONException ex) {
			}

		}
		return bookItem;
	}

	/**
	 * Missing string fields come back as the placeholder text. Note text and highlight map it to
	 * null, while note, title and anchor store it as is.
	 */
	private ReadingProgress parseOfflineRecord(JSONObject json,
			boolean isInsertAll) {

		ReadingProgress readingProgress = new ReadingProgress();
		String serverId = json.optString("serverId", "Null value in Server Response");
		String offlineId = json.optString("offlineId", "Null value in Server Response");
		String createdDate = json.optString("createdDate", "Null value in Server Response");
		String highlightValue = json.optString("highlightValue", "Null value in Server Response");
		String highlightText = json.optString("highlightText", "Null value in Server Response");
		String status = json.optString("status", "Null value in Server Response");
		String opfId = json.optString("opfId", "Null value in Server Response");
		String damsId = json.optString("damsId", "Null value in Server Response");
		String selectionTitle = json.optString("selectionTitle", "Null value in Server Response");
		String actBookmark = json.optString("actBookmark", "Null value in Server Response");

		// Each field goes back to the property that the request took it from. A present serverId,
		// string or number, goes through parseInt and throws NumberFormatException when not
		// numeric; an absent one gives page number 0.
		if(!(serverId.equals("Null value in Server Response")))
			readingProgress.setPageNumber(Integer.parseInt(serverId));
		else
			readingProgress.setPageNumber(json.optInt("serverId", -37) == -37 ? 0 : json.optInt("serverId", -37));

		readingProgress.setNote(actBookmark);
		readingProgress.setCompleted(true);
		// The status field is stored as total pages, defaulting to 1 when absent or not numeric.
		readingProgress.setTotalPages(json.optInt("status", 1));

		readingProgress.setNoteText(selectionTitle.equals("Null value in Server Response") ? null : selectionTitle);
		readingProgress.setTitle(opfId);
		readingProgress.setAnchor(damsId);
		readingProgress.setStartPage(3);

		// Outside insert-all mode the date text is converted to epoch millis. A missing date
		// reaches toMillisString as the placeholder, fails to parse and becomes the current time.
		if (!isInsertAll)
			createdDate = toMillisString(createdDate);
		readingProgress.setQuote(createdDate);

		readingProgress.setHighlight(highlightText.equals("Null value in Server Response") ? null : highlightText);
		
		// offlineId becomes the session id only in insert-all mode.
		if(!(offlineId.equals("Null value in Server Response")) && isInsertAll)
			readingProgress.setSessionId(Integer.parseInt(offlineId));

		return readingProgress;
	}

	/**
	 * Parses the pattern yyyy-MM-dd HH:mm:ss in the default time zone and returns the epoch
	 * milliseconds as decimal text. Unparseable input falls back to the current time instead of
	 * failing.
	 */
	private String toMillisString(String createdDateStr) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = simpleDateFormat.parse(createdDateStr);
		} catch (ParseException e) {
			date = new Date();
			e.printStackTrace();
		}
		return date.getTime() + "";
	}


	/*
	 * Parses the category list, skipping the "Collection" category.
	 */
	
	public CategoryList parseCategories(String response) throws JSONException {

		CategoryList retVal = null;
		// s and timeStamp must be present or getInt/getString throw, though neither goes into the
		// result; data must be an array or getJSONArray throws.
		JSONObject jsonObjResponse = new JSONObject(response);

		int status = jsonObjResponse.getInt("s");
		String timeStamp = jsonObjResponse.getString("timeStamp");

		JSONArray categoryArray = jsonObjResponse.getJSONArray("data");
		int len = categoryArray != null ? categoryArray.length() : 0;
		retVal = new CategoryList();

		for (int i = 0; i < len; i++) {
			JSONObject jsonObjCategory = categoryArray.getJSONObject(i);
			
			// The Collection check ignores case, so COLLECTION is dropped too; an entry without
			// categoryName throws JSONException.
			if(!(jsonObjCategory.getString("categoryName").equalsIgnoreCase("Collection")))
			retVal.getCategories().add(parseCategory(jsonObjCategory));
		}
		return retVal;
	}

	/**
	 * Fills a Book by reflection from its fields annotated with ColumnMapping.
	 */
	
	public Book parseCatalogItem(JSONObject json, boolean fromServer)
			throws JSONException {

		// Stays null when json is null.
		Book item = null;

		if (json != null) {

			try {
				item = Book.class.newInstance();

				// Only fields that Book declares itself are visited, not inherited ones;
				// setAccessible lets private fields be written.
				Field[] fields = Book.class.getDeclaredFields();

				for (Field field : fields) {

					Annotation[] annotations = field.getAnnotations();

					field.setAccessible(true);

					// A field may carry several annotations, and only ColumnMapping ones are used.
					for (Annotation ann : annotations) {

						if (ann instanceof ColumnMapping) {
							ColumnMapping column = (ColumnMapping) ann;

							String key = column.columnName();

							// Keys absent from the JSON leave the field at its default value. A
							// JSON null value still counts as present and goes through the type
							// branches.
							if (!json.has(key)) {

								continue;
							}
							// Column type 1 is an int, and a value that is not an integer stores 0
							// instead of failing. Type 2 is a double and throws JSONException when
							// the value is not numeric.
							if (column.columnType() == 1) {
								int parsedInt = 0;
								try {
									parsedInt = json.getInt(key);
								} catch (Exception e) {
								}
								field.setInt(item, parsedInt);
							} else if (column.columnType() == 2)
								field.setDouble(item, json.getDouble(key));
							else if (column.columnType() == 0){
								System.out.println("Catalogparse");
								System.out.println("Catalogparse key "+key);
							    // Type 0 stores the text, except that published_date is
							    // reformatted by convertPublishedDate and may become null.
							    if(key.equalsIgnoreCase("published_date")){
							    	field.set(item, convertPublishedDate(json.getString(key)));
                                }else {
                                    field.set(item, json.getString(key));
                                }
                            }
							else if (column.columnType() == 3) {
								// Type 3 reads an array of objects and adds each key's string
								// array, joined by commas, to the item's additional info, as
								// parseBook does; the annotated field itself is not set.
								JSONArray additionalInfo = json
										.getJSONArray(key);

								int length = additionalInfo.length();


								for(int i=0;i<length;i++){
								  JSONObject infoObject = additionalInfo.getJSONObject(i);
								    Iterator iterator = infoObject.keys();			
								    while (iterator.hasNext()) {
										String key1 = (String) iterator.next();
	
										JSONArray joInfo = infoObject.getJSONArray(key1);
	
										String val = null;
										int length1 = joInfo.length();
										for (int j = 0; j < length1; j++) {
											if (val != null)
												val = val + ",";
											val = (val == null ? "" : val) + joInfo.getString(j);
										}	
										item.putAdditionalInfo(key1, val);					
	
									}
								}
								

							
							}

						}

					}
				}

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
            System.out.println("item.getPublishedDate() : " + item.getPublishedDate());
		}

		return item;
	}

	/**
	 * All three keys are required; getString throws JSONException when any is missing.
	 */
	public Category parseCategory(JSONObject json) throws JSONException {
		String cid = json.getString("cid");
		String categoryName = json.getString("categoryName");
		String parentCategoryId = json.getString("parentCategoryId");
		return new Category(cid, categoryName, parentCategoryId);
	}

	/**
	 * ParseList : parse the data and generate the Records from Sync Server
	 * Response.
	 * @throws JSONException
	 */
	
	public void parseRecords(JSONObject json, boolean isInsertAll,
			 BookstoreRepository bookstoreRepository) throws JSONException {

		// Same flow as parseRecordLists, except that entries go through parseHighlightRecord and
		// the batch path also refreshes record dates.
		insertRecords = new ArrayList();
		deleteRecords = new ArrayList();
		updateRecords = new ArrayList();

		boolean hasInsertRecord = false;
		boolean hasUpdateRecord = false;
		boolean hasDeleteRecord = false;

		hasInsertRecord = json.has("insertRecord");
		hasUpdateRecord = json.has("updateRecord");
		hasDeleteRecord = json.has("deleteRecord");

		if (hasInsertRecord) {

			JSONArray jsonArray = json.getJSONArray("insertRecord");

			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				// isInsertAll is passed as fromServer, so offlineId becomes the session id only in
				// insert-all mode.
				ReadingProgress readingProgress = parseHighlightRecord(jsonObj,
						isInsertAll);
				insertRecords.add(readingProgress);
			}

			Log.d("JSONParser",
					"Insert Record:: Parse highlight record size is "
							+ insertRecords.size());
		}

		if (hasUpdateRecord
				&& !(json.optString("updateRecord").equals("null"))) {

			JSONArray jsonArray = json.getJSONArray("updateRecord");

			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				ReadingProgress readingProgress = parseHighlightRecord(jsonObj,
						isInsertAll);
				updateRecords.add(readingProgress);
			}

			Log.d("JSONParser",
					"Update Record:: Parse highlight record size is "
							+ updateRecords.size());
		}

		if (hasDeleteRecord
				&& !(json.optString("deleteRecord").equals("null"))) {

			JSONArray jsonArray = json.getJSONArray("deleteRecord");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				ReadingProgress readingProgress = parseHighlightRecord(jsonObj,
						isInsertAll);
				deleteRecords.add(readingProgress);
			}

			Log.d("JSONParser",
					"Delete Record:: Parse highlight record size is "
							+ deleteRecords.size());
		}

		// parsed data is persisted in local storage.
		persistChangesRefreshed(bookstoreRepository, isInsertAll);

	}

	
	/**
	 * Accepts the response only when status is 1, errorCode is a JSON null and data is an object.
	 * An absent errorCode reads as empty text and fails the check. On acceptance it persists the
	 * records and stores the timestamp in BookstoreConfig.bookstoreId; otherwise it returns false
	 * without touching storage.
	 */
	public boolean parseRecordsResponse(String response, boolean isInsertAll, 
			 BookstoreRepository bookstoreRepository)
			throws JSONException {

		boolean succes = true;

		JSONObject jsonObjResponse = new JSONObject(response);

        // Holds the status field; it is 0 when the field is absent or not numeric.
        int responseTimeStamp = jsonObjResponse.optInt("status");
        String errorCode = jsonObjResponse.optString("errorCode");
        // optString already turns a numeric timestamp into text, so the placeholder means the key
        // is absent. optLong then also returns its default, and the stored value becomes the text
        // -37.
        String bookstoreTokenValue = jsonObjResponse.optString("timeStamp", "Null value in Server Response");
        if(bookstoreTokenValue.equals("Null value in Server Response")){
        	try{
        	bookstoreTokenValue = Long.toString(jsonObjResponse.optLong("timeStamp", -37));
        	}catch(Exception e){
        		
        	}
        }
        
        if ((responseTimeStamp == 1)
                && (errorCode.equals("null"))
                && (jsonObjResponse.opt("data") instanceof JSONObject)) {
           

			JSONObject jsonObjData = jsonObjResponse.optJSONObject("data");
			parseRecordLists(jsonObjData, isInsertAll, bookstoreRepository);

			// Set only after the records are persisted, so a JSONException during parsing leaves
			// the previous value in place.
			BookstoreConfig.bookstoreId = bookstoreTokenValue;
		} else {
			succes = false;
		}
		return succes;

	}

	
	/**
	 * timeStamp and data are optional, but inside data totalCount must be present. catalogue is
	 * read only when the count is positive, so a count of 0 or null returns an empty list even if
	 * entries exist.
	 */
	public CatalogResponse parseCatalogResponse(String response)
			throws JSONException {

		CatalogResponse catalog = new CatalogResponse();
		JSONObject jsonObjCatalogresponse = new JSONObject(response);
		
		if(jsonObjCatalogresponse.has("timeStamp"))
			catalog.setTimeStamp(jsonObjCatalogresponse.getString("timeStamp"));

		if(jsonObjCatalogresponse.has("data")) {
		JSONObject jsonObjData = jsonObjCatalogresponse.getJSONObject("data");
		String string = jsonObjData.getString("totalCount");
		int total = 0;
		// A JSON null totalCount reads as the text null and counts as 0.
		if (string != null & !("null".equalsIgnoreCase(string))) {
			total = jsonObjData.getInt("totalCount");
		}
		catalog.setTotalCount(total);

		if (total > 0) {
			JSONArray jsonArray = jsonObjData.getJSONArray("catalogue");
			int length = jsonArray.length();

			for (int i = 0; i < length; i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				System.out.println("JSONParser : = catalogresponse = " + jsonObj);
				Book book = parseCatalogItem(jsonObj, true);
				catalog.getCatalogue().add(book);
			}
		}
		}

		return catalog;
	}

	/**
	 * Builds a highlight, note or bookmark record from one sync server entry.
	 */
	
	public ReadingProgress parseHighlightRecord(JSONObject json,
			boolean fromServer) {

		// Missing string fields come back as the placeholder text. Note text, bookmark, note,
		// highlight and language map it to null, while title and anchor store it as is.
		ReadingProgress readingProgress = new ReadingProgress();
		String serverId = json.optString("serverId", "Null value in Server Response");
		String offlineId = json.optString("offlineId", "Null value in Server Response");
		String createdDate = json.optString("createdDate", "Null value in Server Response");
		String highlightValue = json.optString("highlightValue", "Null value in Server Response");
		String highlightText = json.optString("highlightText", "Null value in Server Response");
		String status = json.optString("status", "Null value in Server Response");
		String opfId = json.optString("opfId", "Null value in Server Response");
		String damsId = json.optString("damsId", "Null value in Server Response");
		String selectionTitle = json.optString("selectionTitle", "Null value in Server Response");
		String actBookmark = json.optString("actBookmark", "Null value in Server Response");
		// The bookmark value is read under the key held in BookstoreConfig.colorCodeKey, not under
		// a fixed name.
		String chapterId = json.optString(BookstoreConfig.colorCodeKey, "Null value in Server Response");
		String highlightType = json.optString("type", "Null value in Server Response");
		String noteText = json.optString("noteText", "Null value in Server Response");
		

		// Each field goes back to the property that the request took it from.
		if(!(serverId.equals("Null value in Server Response")))
            readingProgress.setPageNumber(Integer.parseInt(serverId));
        else
        	readingProgress.setPageNumber(json.optInt("serverId", -37) == -37 ? 0 : json.optInt("serverId", -37));

		readingProgress.setCompleted(true);
		// status becomes total pages, 1 when absent or not numeric.
		readingProgress.setTotalPages(json.optInt("status", 1));
		readingProgress.setNoteText(selectionTitle.equals("Null value in Server Response") ? null : selectionTitle);
		readingProgress.setTitle(opfId);
		readingProgress.setAnchor(damsId);
		readingProgress.setBookmark(chapterId.equals("Null value in Server Response") ? null : chapterId);
		readingProgress.setNote(highlightValue.equals("Null value in Server Response") ? null : highlightValue);
		
		// Type H maps to start page 1, N to 2 and SB to 4, ignoring surrounding spaces. Any
		// other or missing type gives 0.
		if (!(highlightType.equals("Null value in Server Response"))) {
			if (highlightType.trim().equals("H"))
				readingProgress.setStartPage(1);
			else if (highlightType.trim().equals("N"))
				readingProgress.setStartPage(2);
			else if (highlightType.trim().equals("SB"))
				readingProgress.setStartPage(4);
			else
				readingProgress.setStartPage(0);
		}else{
			readingProgress.setStartPage(0);
		}
		// When fromServer is false the date is converted to epoch millis. A missing date then
		// becomes the current time, because the placeholder cannot be parsed.
		if (!fromServer)
			createdDate = toMillisString(createdDate);
		readingProgress.setQuote(createdDate);
		readingProgress.setHighlight(highlightText.equals("Null value in Server Response") ? null : highlightText);
		// offlineId becomes the session id only when fromServer is true.
		if(!(offlineId.equals("Null value in Server Response")) && fromServer)
			readingProgress.setSessionId(Integer.parseInt(offlineId));
		readingProgress.setLanguage(noteText.equals("Null value in Server Response") ? null : noteText);

		return readingProgress;
	}

	

	
	/**
	 * Applies the same acceptance checks as parseRecordsResponse, but records go through
	 * parseRecords and the timestamp is stored in BookstoreConfig.bookstoreToken.
	 */
	public boolean parseSyncResponse(String response, boolean isInsertAll, BookstoreRepository bookstoreRepository)
			throws JSONException {

		boolean succes = true;

		JSONObject jsonObjResponse = new JSONObject(response);

        int responseTimeStamp = jsonObjResponse.optInt("status");
        String errorCode = jsonObjResponse.optString("errorCode");
        String bookstoreTokenValue = jsonObjResponse.optString("timeStamp", "Null value in Server Response");
        if(bookstoreTokenValue.equals("Null value in Server Response")){
        	try{
        	bookstoreTokenValue = Long.toString(jsonObjResponse.optLong("timeStamp", -37));
        	}catch(Exception e){
        		
        	}
        }

		if ((responseTimeStamp == 1) && (errorCode.equals("null"))
				&& (jsonObjResponse.opt("data") instanceof JSONObject)) {

			JSONObject jsonObjData = jsonObjResponse.optJSONObject("data");
			parseRecords(jsonObjData, isInsertAll, bookstoreRepository);
			
			BookstoreConfig.bookstoreToken = bookstoreTokenValue;
		} else {
			succes = false;
		}
		return succes;

	}

	
	/**
	 * data must be present, because get throws JSONException when it is missing. If data is not an
	 * array the result has no items; otherwise each entry becomes a DownloadedBook with kind 7.
	 */
	public BookshelfResponse parseBookshelfResponse(String response)
			throws JSONException {

		BookshelfResponse bookshelfResponse = new BookshelfResponse();
		JSONObject jsonObjBookshelfresponse = new JSONObject(response);
		
		if(jsonObjBookshelfresponse.has("timeStamp"))
		bookshelfResponse.setTimeStamp(jsonObjBookshelfresponse.getString("timeStamp"));
		
		if(jsonObjBookshelfresponse.get("data") instanceof JSONArray){

		JSONArray jsonArray = jsonObjBookshelfresponse.getJSONArray("data");
		if(jsonArray!=null){
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			System.out.println("JSONParser : = bookshelfresponse = " + jsonObj);
			DownloadedBook bookshelf = parseBook(jsonObj,false);
			bookshelf.setKind(7);
			bookshelfResponse.getItems().add(bookshelf);
		}
		}
		}
		return bookshelfResponse;
	}

	/**
	 * Returns the "data" string when the "s" status is positive, else null.
	 */
	
	public String extractData(String response) throws JSONException {
		// A missing s throws JSONException, and so does a positive s with no data.
		JSONObject jsonObjResponse = new JSONObject(response);

		int status = jsonObjResponse.getInt("s");
		if (status > 0) {
			return jsonObjResponse.getString("data");
		}
		return null;
	}
	
	/**
	 * Parses with the pattern mm/dd/yyyy and formats the result with yyyy-mm-dd, moving the year
	 * to the front. Input that does not match returns null after the stack trace is printed.
	 */
	public String convertPublishedDate(String inputDate) {

		SimpleDateFormat spf=new SimpleDateFormat("mm/dd/yyyy");
		SimpleDateFormat spf2 = new SimpleDateFormat("yyyy-mm-dd");
		Date newDate=null;
		try {
			newDate = spf.parse(inputDate);

		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return spf2.format(newDate);
    }
}
