/*
 * Pairs a full path with a media type and works out the directory of that path. Both fields are
 * public and can also be assigned directly.
 */
package com.zendanor.epub.model;

import com.zendanor.util.StringUtils;

import java.io.Serializable;

public class Resource implements Serializable {
	public String path;

	public String mediaType;

	/**
	 * Leaves path and mediaType null, so getDirectory returns null until a path is set.
	 */
	public Resource() {
		System.out.println("EMPTY Constructor ,,,,,");
	}

	public Resource(String fullPath, String mediaType) {
		this.path = fullPath;
		this.mediaType = mediaType;
	}

	public String getDirectory() {
		String dir = null;
		// A blank or null path gives null. A path with no slash gives an empty string, because the
		// end index is clamped from -1 to 0.
		if (StringUtils.isNotBlank(path)) {
			// the OPF's own folder, all of it: "OPS/content/book.opf" gives "OPS/content"
			dir = path.substring(0, Math.max(path.lastIndexOf('/'), 0));
		}
		return dir;
	}

	public String getPath() {
		return path;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Full-path=").append(path);
		builder.append(",media-type=").append(mediaType);
		return builder.toString();
	}
}
