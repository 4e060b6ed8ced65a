/*
 * Mutable, serializable record of a reading position in a book, with chapter, page, location and
 * completion state. It also carries annotation data such as highlight, note, bookmark, colour,
 * quote and a start/end page range. BookDataSource stores and loads it through methods such as
 * saveProgress, getProgressForBook and insertSelection. Each setter and getter only stores or
 * returns its field.
 */
package com.zendanor.client.android.bsa.database.model;

import java.io.Serializable;

public class ReadingProgress implements Serializable {

	/**
	 * sessionId and the annotation fields are private, while the position fields below are public
	 * and can be assigned directly, bypassing the setters.
	 */
	private Integer sessionId;

	public String location;

	public String chapter;

	/**
	 * Boxed Integer and Float fields start null, so unboxing an unset pageNumber, totalPages,
	 * chapterIndex or progress throws NullPointerException.
	 */
	public Integer pageNumber;

	public Integer totalPages;

	/**
	 * completed and synced are primitives and start false, so a new record reads as unfinished and
	 * not yet synced.
	 */
	public boolean completed;

	public Float progress;

	public boolean synced;

	public Integer chapterIndex;

	private String anchor;

	private String title;

	private String note;

	private String highlight;

	private String bookmark;

	private String language;

	private String colour;

	private String noteText;

	private String quote;

	/**
	 * startPage and endPage are stored independently of pageNumber and totalPages; this class
	 * relates none of them.
	 */
	private Integer startPage;

	private Integer endPage;
 
	public ReadingProgress() {
		super();
	}

	public Integer getChapterIndex() {
		return chapterIndex;
	}

	public void setProgress(Float progress) {
		this.progress = progress;
	}

	public void setChapterIndex(Integer chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public Float getProgress() {
		return progress;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setTotalPages(Integer totalPages) {
		this.totalPages = totalPages;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public boolean isSynced() {
		return synced;
	}

	public String getLocation() {
		return location;
	}

	public void setSessionId(Integer sessionId) {
		this.sessionId = sessionId;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getChapter() {
		return chapter;
	}

	public void setStartPage(Integer startPage) {
		this.startPage = startPage;
	}

	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setEndPage(Integer endPage) {
		this.endPage = endPage;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	public Integer getTotalPages() {
		return totalPages;
	}
 

	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}
 
	public Integer getSessionId() { 
		return sessionId; 
		}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public String getAnchor() {
		return anchor;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote() {
		return note;
	}

	public String getHighlight() {
		return highlight;
	}

	public String getBookmark() {
		return bookmark;
	}

	public String getLanguage() {
		return language;
	}

	public String getColour() { 
		return colour;
	}

	public String getNoteText() {
		return noteText;
	}

	public String getQuote() {
		return quote;
	}

	public Integer getStartPage() {
		return startPage;
	}

	public Integer getEndPage() {
		return endPage;
	}

	public String getTitle() {
		return title;
	}
}
