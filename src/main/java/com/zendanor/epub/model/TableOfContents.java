/*
 * Flattens a tree of NavPoints into an ordered list of TocEntry records, adding each point before
 * its children and tagging each with its depth. The constructor stores the points and builds the
 * list straight away. Each point's name becomes the entry id, its detail value the content path,
 * and its first step's label text the caption. indexOf maps an id back to its position in that
 * list.
 */
package com.zendanor.epub.model;

import com.zendanor.model.NavPoint;
import com.zendanor.model.Entry;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TableOfContents implements Serializable {
	private LinkedList entries;

	private int currentIndex = -1;

	private List navPoints;

	public TableOfContents(List navPoints) {
		this.navPoints = navPoints;
		entries = new LinkedList();
		buildEntries();
	}

	private TocEntry createEntry(NavPoint navPoint, int level) {
		String id = navPoint.getName();
		String absoluteContentPath = navPoint.getDetail().getValue();
		String caption = null;
		// A point with no steps gets a null caption and a null title.
		if (navPoint.getSteps() != null && !navPoint.getSteps().isEmpty()) {
			caption = ((Entry) navPoint.getSteps().get(0)).getLabelText();
			System.out.println("TOC label " + caption + " level " + level);
		}
		// The title is the label text too: the navPoint's description holds only its playOrder.
		return new TocEntry(id, caption, caption, absoluteContentPath, level);
	}

	/**
	 * Appends each point and then its children one level deeper. For example, a child B with its
	 * own child D and a sibling C gives B(1), D(2), C(1).
	 */
	private void addEntries(List points, int level) {
		Iterator iterator = points.iterator();
		while (iterator.hasNext()) {
			NavPoint navPoint = (NavPoint) iterator.next();
			TocEntry entry = createEntry(navPoint, level);
			entries.add(entry);
			if (navPoint.getResources() != null && !navPoint.getResources().isEmpty()) {
				addEntries(navPoint.getResources(), level + 1);
			}
		}
	}

	/**
	 * Top-level points start at level 0, and their children are added at level 1 right after them.
	 * The result is one flat list in reading order.
	 */
	private void buildEntries() {
		Iterator iter = navPoints.iterator();
		while (iter.hasNext()) {
			NavPoint point = (NavPoint) iter.next();
			TocEntry entry = createEntry(point, 0);
			entries.add(entry);
			if (point.getResources() != null && !point.getResources().isEmpty()) {
				addEntries(point.getResources(), 1);
			}
		}
	}

	// Returns 0 when no entry has the given id
	public int indexOf(String id) {
		// The first matching entry wins. Every entry id must be non-null, since equals is called
		// on it.
		if (entries != null) {
			int total = entries.size();
			for (int i = 0; i < total; i++) {
				TocEntry tocEntry = (TocEntry) entries.get(i);
				if (tocEntry.getId().equals(id))
					return i;
			}
		}
		return 0;
	}

	public LinkedList getEntries() {
		return entries;
	}
}
