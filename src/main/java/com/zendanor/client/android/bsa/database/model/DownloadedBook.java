/*
 * Extends Book with the state of a book held on the device: file location and size, cover and
 * thumbnail paths, publication metadata, reading position, subscription dates, and account, site
 * and key fields. Its own fields carry no ColumnMapping. It overrides getKind to return a stored
 * kind instead of 0, and its overriding accessors keep the source URL in a field of its own rather
 * than Book's. getFileNameWithExtension derives the local file name from the book id and the
 * inherited format code, and downloadUrl is transient, so it does not survive serialization.
 */
package com.zendanor.client.android.bsa.database.model;

public class DownloadedBook extends Book {
	
	private String storagePath;
	private int kind;
	private String thumbPath;
	private String coverPath;
	private String title;
	private String coverUrl;
	private int fileSize;
	private String localName;
	/**
	 * version, progress, lastReadPercent and bookType are boxed and start null; unboxing an unset
	 * one into a primitive throws NullPointerException.
	 */
	private Integer version;
	/**
	 * Separate field with the same name as Book's private sourceUrl.
	 */
	private String sourceUrl;
	private String language;
	private String publisher;
	private String isbn;
	private String edition;
	private String author;
	private String checksum;
	private String rights;
	private String series;
	private String lastOpened;
	private Float progress;
	/**
	 * currentPage and totalPages are primitives starting at 0 and are set independently, with no
	 * range check between them.
	 */
	private int currentPage;
	private int totalPages;
	private String userId;
	/**
	 * All dates here are held as plain strings; no format is parsed or checked.
	 */
	private String downloadDate;
	private String subscriptionStartDate;
	private String subscriptionEndDate;
	private int readCount;
	private int readStatus;
	private int lastReadPage;
	private String lastReadDate;
	private int userRating;
	private String accountId;
	private Float lastReadPercent;
	private String siteId;
	private String institutionId;
	private String uniqueKey;
	private String entitlementUrl;
	private String serverUrl;
	private String encKey;
	private Integer bookType;
	/**
	 * Where the downloader fetches the file from; not stored.
	 */
	private transient String downloadUrl;
	/**
	 * Leaves every field at its default, so the inherited format is 0 and file names end in
	 * .reader until setBookFormat is called.
	 */
	public DownloadedBook() {
		super();
	}
	/**
	 * @return the coverPath
	 */
	public String getCoverPath() {
		return  coverPath;
	}
	public void setRights(String rights) {
		this.rights = rights;
	}
	/**
	 * @return the thumbPath
	 */
	public String getThumbPath() {
		return  thumbPath;
	}
	public void setAuthor(String author) {
		this.author = author;
		
	}
	/**
	 * @return the totalPages
	 */
	public int getTotalPages() {
		return totalPages;
	}
	public void setSeries(String series) {
		this.series = series;
		
	}
	/**
	 * @return the currentPage
	 */
	public int getCurrentPage() {
		return currentPage;
	}
	
	/**
	 * @return the coverUrl
	 */
	public String getCoverUrl() {
		return coverUrl;
	}
	
	/**
	 * @return the fileSize
	 */
	public int getFileSize() {
		return fileSize;
	}
	/**
	 * @return the book id with an extension chosen by the book format
	 */
	public String getFileNameWithExtension() {
		// Falls back to .reader for any code outside 5–8. For example, id "b42" gives "b42.epub"
		// for format 6 or 7, "b42.pdf" for 5 or 8 and "b42.reader" for 0. A null id gives a name
		// starting with "null".
		String extension = ".reader";
		int bookFormat = getBookFormat();
		switch(bookFormat) {
		case 6:
		case 7:
		{
			extension = ".epub";
		}break;
		case 5:
		case 8:
			extension = ".pdf";
		break;
		}
		
	
		return getBookId() + extension;
	}
	
	/**
	 * @return the localName
	 */
	public String getLocalName() {
		return localName;
	}
	/**
	 * @return the version
	 */
	public Integer getVersion() {
		return version;
	}
	
	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}
	/**
	 * @return the publisher
	 */
	public String getPublisher() {
		return publisher;
	}
	/**
	 * @return the isbn
	 */
	public String getIsbn() {
		return isbn;
	}
	/**
	 * @return the edition
	 */
	public String getEdition() {
		return edition;
	}
	/**
	 * @return the progress
	 */
	public Float getProgress() {
		return progress;
	}
	/**
	 * @return the lastOpened
	 */
	public String getLastOpened() {
		return lastOpened;
	}
	/**
	 * @return the checksum
	 */
	public String getChecksum() {
		return checksum;
	}
	/**
	 * @return the rights
	 */
	public String getRights() {
		return rights;
	}
	/**
	 * @return the author
	 */
	public String getAuthor() {
		return  author;
	}
	/**
	 * @return the series
	 */
	public String getSeries() {
		return series;
	}

	/**
	 * Accepts null, which clears the progress; getProgress then returns null rather than 0.
	 */
	public void setProgress(Float progress) {
		this.progress = progress;
	}

	public void setVersion(Integer version) {
		this.version = version;
		
	}
	
	/**
	 * Overrides Book's setter so the value lands in this class's field; Book's own sourceUrl is
	 * left null.
	 */
	@Override
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
		
	}
	/**
	 * @return the sourceUrl
	 */
	@Override
	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
	
	/**
	 * @return true if ePub format. false otherwise
	 */
	@Override
	public boolean isEpub() {
		int format = getBookFormat();
		return (format == 6 || format == 7);
	 
	 

	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
		
	}
	/**
	 * @return true if PDF format. false otherwise
	 */
	@Override
	public boolean isPdf() {
		int format = getBookFormat();
		return (format == 5 || format == 8);
	 
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		
	}

	public void setFileSize(int stringValue) {
		this.fileSize = stringValue;
		
	}

	/**
	 * Stores the path exactly as given; no file check is made, so getStoragePath may name a file
	 * that does not exist.
	 */
	public void setStoragePath(String absolutePath) {
		this.storagePath = absolutePath;
		
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCoverPath(String coverPath1) {
		this.coverPath  = coverPath1;
	}

	public void setThumbPath(String thumbPath1) {
		this.thumbPath  = thumbPath1;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
		
	}

	public void setLocalName(String localName) {
		this.localName = localName;
		
	}

	public void setLanguage(String language) {
		this.language = language;
		
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
		
	}

	public void setIsbn(String isbn2) {
		this.isbn  = isbn2;
		
	}

	public void setEdition(String edition) {
		this.edition = edition;
		
	}
	/**
	 * Replaces Book's fixed 0 with the stored kind, which is still 0 until setKind runs.
	 */
	@Override
	public int getKind() { 
		return kind;
	}
	/**
	 * @return the storagePath
	 */
	public String getStoragePath() {
		return storagePath;
	}

	public void setLastOpened(String lastOpened) {
		this.lastOpened = lastOpened;
		
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	public void setChecksum(String checksum) {
		this.checksum = checksum;
		
	}
	 
 
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDownloadDate() {
		return downloadDate;
	}
	public String getSubscriptionStartDate() {
		return subscriptionStartDate;
	}
	public void setSubscriptionStartDate(String subscriptionStartDate) {
		this.subscriptionStartDate = subscriptionStartDate;
	}
	public String getSubscriptionEndDate() {
		return subscriptionEndDate;
	}
	public void setSubscriptionEndDate(String subscriptionEndDate) {
		this.subscriptionEndDate = subscriptionEndDate;
	}
	public int getReadCount() {
		return readCount;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	public int getReadStatus() {
		return readStatus;
	}
	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}
	public int getLastReadPage() {
		return lastReadPage;
	}
	public void setLastReadPage(int lastReadPage) {
		this.lastReadPage = lastReadPage;
	}
	public String getLastReadDate() {
		return lastReadDate;
	}
	public void setLastReadDate(String lastReadDate) {
		this.lastReadDate = lastReadDate;
	}
	public int getUserRating() {
		return userRating;
	}
	public void setUserRating(int userRating) {
		this.userRating = userRating;
	}
	/**
	 * "0" marks a book that comes pre-encrypted.
	 */
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public Float getLastReadPercent() {
		return lastReadPercent;
	}
	public void setLastReadPercent(Float lastReadPercent) {
		this.lastReadPercent = lastReadPercent;
	}
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getInstitutionId() {
		return institutionId;
	}
	public void setInstitutionId(String institutionId) {
		this.institutionId = institutionId;
	}
	public String getUniqueKey() {
		return uniqueKey;
	}
	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}
	public String getEntitlementUrl() {
		return entitlementUrl;
	}
	public void setEntitlementUrl(String entitlementUrl) {
		this.entitlementUrl = entitlementUrl;
	}
	public String getServerUrl() {
		return serverUrl;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	public String getEncKey() {
		return encKey;
	}
	public void setEncKey(String encKey) {
		this.encKey = encKey;
	}
	public Integer getBookType() {
		return bookType;
	}
	public void setBookType(Integer bookType) {
		this.bookType = bookType;
	}
	/**
	 * Because downloadUrl is transient, after the object is serialized and read back this returns
	 * null until it is set again.
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
