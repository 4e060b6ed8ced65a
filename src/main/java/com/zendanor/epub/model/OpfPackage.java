/*
 * Holds the parsed package document: version, unique id, manifest, spine, metadata and a guide
 * list. The guide list is created the first time it is read. The other parts are whatever the
 * setters stored, so their getters return null until they are set.
 */
package com.zendanor.epub.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpfPackage implements Serializable {
	private String version;

	private Manifest manifest;

	private Spine spine;

	private Metadata metadata;

	private String uniqueId;

	private List guide;

	public String getVersion() {
		return version;
	}

	public void setManifest(Manifest manifest) {
		this.manifest = manifest;
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

	public void setSpine(Spine spine) {
		this.spine = spine;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public Manifest getManifest() {
		return manifest;
	}

	public Spine getSpine() {
		return spine;
	}

	public List getGuide() {
		if (guide == null)
			guide = new ArrayList();
		return guide;
	}

	/**
	 * Prints only metadata, manifest and spine, each through its own toString or as null when
	 * unset. Version, uniqueId and guide are left out.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Metadata=").append(metadata);
		sb.append(",Manifest=").append(manifest);
		sb.append(",Spine=").append(spine);
		return sb.toString();
	}
}
