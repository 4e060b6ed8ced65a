/*
 * Holds a parsed book: its OPF package, its resource list, the Course it belongs to, a table of
 * contents and a list of media items. getSpine and getCreators reach through opf, so setOpf must
 * be called before them. The table of contents is built lazily from the container's entries.
 */
package com.zendanor.epub.model;

import com.zendanor.model.Course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Book implements Serializable {
	private List resources;
	private OpfPackage opf;
	private Course container;
	private TableOfContents toc;
	// The media points of the book's index, which ContentIndexer loads when the book opens.
	private ArrayList mediaItems;

	/**
	 * Uses the directory of the first resource, so the order of the list matters. An unset or
	 * empty list gives "/", while a first resource with a blank path gives null.
	 */
	public String getBasePath() {
		if (resources != null && !resources.isEmpty()) {
			Resource resource = (Resource) resources.get(0);
			return resource.getDirectory();
		}
		return "/";
	}

	public void setContainer(Course container) {
		this.container = container;
	}

	public void setOpf(OpfPackage opf) {
		this.opf = opf;
	}

	public List getResources() {
		if (resources == null)
			resources = new ArrayList();
		return resources;
	}

	public OpfPackage getOpf() {
		return opf;
	}

	public Spine getSpine() {
		return opf.getSpine();
	}

	public List getCreators() {
		return opf.getMetadata().getCreators();
	}

	public ArrayList getMediaItems() {
		return mediaItems;
	}

	public void setMediaItems(ArrayList mediaItems) {
		this.mediaItems = mediaItems;
	}

	/**
	 * Built on the first call once a container is set, then cached. Setting a different container
	 * later does not replace a table that is already built.
	 */
	public TableOfContents getToc() {
		if (toc == null && container != null)
			toc = new TableOfContents(container.getEntries().getEntries());
		return toc;
	}

	/**
	 * Unlike getCreators, this checks every step for null and returns null when there is no
	 * creator. The first creator must be a ContentItem.
	 */
	public String getFirstCreator() {
		String creator = null;
		if (opf != null && opf.getMetadata() != null
				&& opf.getMetadata().getCreators() != null
				&& !opf.getMetadata().getCreators().isEmpty()) {
			ContentItem name = (ContentItem) opf.getMetadata().getCreators().get(0);
			creator = name.getTitle();
		}
		return creator;
	}
}
