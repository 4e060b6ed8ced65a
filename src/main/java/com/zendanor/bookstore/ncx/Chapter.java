/*
 * Holds one table-of-contents chapter of a book. It keeps plain text fields (id, href, label,
 * title, description, note, subtitle, kind), an optional Reference to its URL, and a lazily
 * created list of MediaPath fragments. When a Reference is set, it decides identity, so two
 * chapters with equal references compare and hash alike.
 */
package com.zendanor.bookstore.ncx;

import java.util.ArrayList;
import java.util.List;

public class Chapter {
	private String id;
	private String href;
	private String label;
	private String description;
	private String note;
	private String subtitle;
	private String kind;
	private String title;
	/**
	 * Raw list of MediaPath that stays null until the first addFragment call; once created it
	 * always holds at least one entry.
	 */
	private List fragments;
	private Reference reference;
	/**
	 * Index of the fragment read by getFragmentType and getFragmentTitle. Nothing shown changes
	 * it, so both read the first fragment.
	 */
	private int depth = 0;

	public String getTitle() {
		return title;
	}

	public void setReference(Reference reference) {
		this.reference = reference;
	}

	public void addFragment(MediaPath fragment) {
		if (fragments == null) {
			fragments = new ArrayList();
		}
		fragments.add(fragment);
	}

	public void setTitle(String titile) {
		title = titile;
	}

	public Reference getReference() {
		return reference;
	}
	public void setKind(String kind) {
	this.kind=kind;
	}

	public List getFragments() {
		return fragments;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKind() {
		return kind;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getId() {
		return id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public boolean equals(Object o) {
		// Without a reference on this chapter, the comparison falls back to Object identity.
		if (o instanceof Chapter) {
			Chapter temp = (Chapter) o;
			if (reference != null) {
				return reference.equals(temp.reference);
			}
		}
		return super.equals(o);
	}

	public String getHref() {
		return href;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public String getDescription() {
		return description;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public int hashCode() {
		// Mirrors equals: chapters with equal references hash alike, and others hash by identity.
		return reference != null ? reference.hashCode() : super.hashCode();
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getFragmentType() {
		return fragments != null ? ((MediaPath) fragments.get(depth)).getType()
				: null;
	}

	public String getFragmentTitle() {
		return fragments != null ? ((MediaPath) fragments.get(depth))
				.getTitle() : null;
	}

	public String getReferenceUrl() {
		return reference != null ? reference.getUrl() : null;
	}

	@Override
	public String toString() {
		return "id:" + id + "href:" + subtitle;
	}
}
