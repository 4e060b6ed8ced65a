package com.zendanor.epub.model;

import java.io.Serializable;

/**
 * One navPoint of the table of contents: its id, title, label text, content href and depth (0
 * for top-level entries).
 */
public class TocEntry implements Serializable {
	private String id;

	private String title;

	private String label;

	private String href;

	private int depth;

	public TocEntry(String id, String title, String label, String href, int depth) {
		this.id = id;
		this.title = title;
		this.label = label;
		this.href = href;
		this.depth = depth;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return label;
	}

	public String getHref() {
		return href;
	}

	public int getDepth() {
		return depth;
	}
}
