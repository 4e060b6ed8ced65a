package com.zendanor.epub.model;

import java.io.Serializable;

/**
 * A dc:identifier of the package metadata: its id attribute and its text.
 */
public class Identifier implements Serializable {
	private String id;

	private String value;

	public Identifier(String id, String value) {
		this.id = id;
		this.value = value;
	}
}
