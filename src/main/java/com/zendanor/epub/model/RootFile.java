/*
 * Holds a root file's path and media type, which are set through setters and not read back here.
 */
package com.zendanor.epub.model;

import java.io.Serializable;

public class RootFile implements Serializable {
	private String path;

	private String mediaType;

	public void setPath(String path) {
		this.path = path;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
}
