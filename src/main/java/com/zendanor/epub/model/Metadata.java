/*
 * Collects a package's metadata: lists of titles, creators, subjects, contributors, publishers,
 * rights and refines, the single identifier, language and modified values, and a map of extra
 * attributes. Each list is created the first time it is read and is returned live, so callers fill
 * it by adding to the list they get back.
 */
package com.zendanor.epub.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Metadata implements Serializable {
	private List titles;

	private List creators;

	private List subjects;

	private HashMap attributes;

	private String language;

	private List contributors;

	private List publishers;

	private List rights;

	private String identifier;

	private String modified;

	private List refines;

	public List getTitles() {
		if (titles == null)
			titles = new ArrayList();
		return titles;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * The first value stored for a name wins. Adding ("a", "1") and then ("a", "2") keeps "1",
	 * because the second call finds the key already present and does nothing.
	 */
	public void addAttribute(String name, String value) {
		if (attributes == null)
			attributes = new HashMap();
		if (!attributes.containsKey(name)) {
			attributes.put(name, value);
		}
	}

	public List getCreators() {
		if (creators == null)
			creators = new ArrayList();
		return creators;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public List getSubjects() {
		if (subjects == null) {
			subjects = new ArrayList();
		}
		return subjects;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public List getContributors() {
		if (contributors == null)
			contributors = new ArrayList();
		return contributors;
	}

	public List getPublishers() {
		if (publishers == null)
			publishers = new ArrayList();
		return publishers;
	}

	public List getRights() {
		if (rights == null) {
			rights = new ArrayList();
		}
		return rights;
	}

	public List getRefines() {
		if (refines == null)
			refines = new ArrayList();
		return refines;
	}
}
