/*
 * Holds one catalogue book: annotated fields pair with storage columns, while cover URIs, page
 * size, sample text, source URL and download state are plain fields with no column. setBookFormat
 * folds format 13 into 7, and isEpub and isPdf read the stored code. Extra key/value details go
 * through putAdditionalInfo, which fills both the additionalInfo map and the readable infoLines
 * list; each getter creates its collection lazily. DownloadedBook extends this class with local
 * file and reading state, and overrides the kind, the source URL and the format checks.
 */
package com.zendanor.client.android.bsa.database.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Book implements Serializable, BookItem  {
	
	/**
	 * String columns keep the default columnType 0; the int columns below use 1 and the
	 * additionalInfo map uses 3.
	 */
	@ColumnMapping(columnName = "bid")
	private String bookId;
	
	@ColumnMapping(columnName = "bookname")
	private String bookName;
	
	@ColumnMapping(columnName = "desc")
	private String description;
	
	@ColumnMapping(columnName = "sortTitleName")
	private String sortTitleName;
	
	@ColumnMapping(columnName = "bookFormat", columnType = 1)
	private int bookFormat;
	
	@ColumnMapping(columnName = "rating", columnType = 1)
	private int rating;
	
	@ColumnMapping(columnName = "published_date")
	private String publishedDate;
	
	@ColumnMapping(columnName = "categories")
	private String categories;
	
	@ColumnMapping(columnName = "thumbImageURL")
	private String thumbImageUrl;
	
	@ColumnMapping(columnName = "mediumImageURL")
	private String mediumImageUrl;
	
	@ColumnMapping(columnName = "productURL")
	private String productUrl;
	
	private String thumbUri;
	
	private String mediumUri;
	
	private String amarketId;
	
	/**
	 * Only putAdditionalInfo keeps this map and infoLines in step; putting into
	 * getAdditionalInfo() directly adds no info line.
	 */
	@ColumnMapping(columnName = "additionalInfo", columnType = 3)
	private Map<String, String> additionalInfo ;
	
	private ArrayList<String> infoLines;

	private int pageHeight;

	private int pageWidth;

	private String sampleText;

	private String sourceUrl;

	private int downloadStatus;

	private int downloadPercentage;

	private byte[] extras;

	public Book() {
		super();
	}

	/**
	 * Lazy creation means this never returns null; an instance built without entries gets an empty
	 * HashMap on the first call.
	 */
	public Map<String, String> getAdditionalInfo() {
		if(additionalInfo == null) additionalInfo = new HashMap<String, String>();
			return additionalInfo;
	}

 

	/**
	 * After this setter, getBookFormat reports 7 for an input of 13, so isEpub() is true and
	 * DownloadedBook names the file .epub.
	 */
	public void setBookFormat(int bookFormat) {
		// format 13 is stored as format 7
		if(bookFormat == 13) {
			this.bookFormat = 7;
		}else {
			this.bookFormat = bookFormat;
		}
	}

	/**
	 * DownloadedBook overrides both source URL accessors with its own field, so for that subclass
	 * this field stays unset.
	 */
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	/**
	 * Writes the pair twice: the map entry replaces any earlier value for name, but the "name:
	 * value" line is appended. Putting ("lang","en") and then ("lang","fr") leaves one map entry
	 * and two lines.
	 */
	public void putAdditionalInfo(String name, String value) {
		getAdditionalInfo().put(name, value);
		addInfoLine(name, value);
	}

	public ArrayList<String> getInfoLines() { 
		if(infoLines == null) {
			infoLines = new ArrayList<String>();
		}
		return infoLines;
	}


	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setAmarketId(String stringValue) {
		amarketId = stringValue;
	}

 

	public void addInfoLine(String name, String value) {
		getInfoLines().add(name + ": " + value);
	}


	/**
	 * Concatenates only the values, each followed by one space, in HashMap order, which is
	 * unspecified: {a=x, b=y} yields "x y " or "y x ", and an empty map yields "".
	 */
	public String getAdditionalInfoText() {
		String result = "";
		Map<String, String> info = getAdditionalInfo();
		Set<String> keys = info.keySet();
		for(String k : keys) {
			String value = info.get(k);
			result += value + " ";
		}
		return result;
	}

 
 

	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public String getSourceUrl() {
		 
		return sourceUrl;
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public boolean isEpub() {
		int format = getBookFormat();
		return (format == 6 || format == 7);
	 
	 
	}

	public void setProductUrl(String productURL) {
		productUrl = productURL;
		
	}

 
	/**
	 * Formats 5 and 8 count as PDF; any other code, including 0 when no format was set, is neither
	 * PDF nor ePub.
	 */
	public boolean isPdf() {
		int format = getBookFormat();
		return (format == 5 || format == 8);
 
	}

	public String getAmarketId() {
		return amarketId;
	}

 

	public void setMediumImageUrl(String mediumImageURL2) {
		mediumImageUrl = mediumImageURL2;
		
	}

 

	public String getCategories() {
		return categories;
	}

 

	public void setMediumUri(String mediumUri) {
		this.mediumUri = mediumUri;
		
	}

 

	public String getDescription() {
		return description;
	}

 

	public void setBookName(String bookname) {
		this.bookName = bookname;
	}

 
	/**
	 * @return the bookFormat
	 */
	public int getBookFormat() {
		return bookFormat;
	}

	
	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

 

	public String getBookId() {
		return bookId;
	}

 

	public void setSortTitleName(String sortTitleName) {
		this.sortTitleName = sortTitleName;
	}
	
	 

	public String getProductUrl() {
		return productUrl;
	}

 

	public void setThumbImageUrl(String thumbImageURL) {
		thumbImageUrl = thumbImageURL;
		
	}

	public String getMediumImageUrl() {
		return mediumImageUrl;
	}

 

	public void setThumbUri(String thumbUri) {
		this.thumbUri = thumbUri;
	}

	public String getMediumUri() {
		return mediumUri;
	}

	public void setSampleText(String sampleText) { 
		this.sampleText = sampleText;
	}

	 public String getBookName() {
		return bookName;
	}

	 
		public int getRating() {
			return rating;
		}

		public String getSortTitleName() {
			return sortTitleName;
		}

		public String getThumbImageUrl() {
			return thumbImageUrl;
		}

		public String getThumbUri() {
			return thumbUri;
		}

		public String getPublishedDate() {
			return publishedDate;
		}
	
	/**
	 * Prints the raw additionalInfo field, which reads null until a getter creates it; infoLines,
	 * page size, sample text and download state are left out.
	 */
	@Override
	public String toString() {
		String result = "id=" + bookId 
				+ ",name="+bookName
				+ ",des="+description
				+ ",title="+sortTitleName
				+ ",format="+bookFormat
				+ ",rating="+rating
				+ ",published_date="+ publishedDate
				+ ",category="+categories
				+ ",thumbURL="+thumbImageUrl
				+ ",thumbURI="+thumbUri
				+ ",mediumURL="+mediumImageUrl
				+ ",mediumURI="+mediumUri
				+ ",amarketID="+amarketId
				+ ",extra="+additionalInfo;
		return result;
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	public String getSampleText() {
		return sampleText;
	}

	/**
	 * Plain books always report kind 0; DownloadedBook returns its stored kind instead.
	 */
	public int getKind() {
		return 0;
	}

	/**
	 * 5 queued, 3 downloading, 2 done, 7 partial, 6 failed, 0 cancelled.
	 */
	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getDownloadPercentage() {
		return downloadPercentage;
	}

	public void setDownloadPercentage(int downloadPercentage) {
		this.downloadPercentage = downloadPercentage;
	}

	public byte[] getExtras() {
		return extras;
	}

}
