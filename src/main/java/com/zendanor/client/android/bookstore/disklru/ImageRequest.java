/*
 * Holds one image request: the database key (url), a type the queue uses to choose the check and
 * record path (2 versus the rest), and the fetch address (fileName). Equality is by identity.
 */
package com.zendanor.client.android.bookstore.disklru;

public class ImageRequest {

	private String url;
	private String fileName;
	private int type;
	public ImageRequest(){}
	public ImageRequest(String url, int type, String fileName){
		this.url=url;
		this.type=type;
		this.fileName=fileName;
	}
	public int getType() {
		return type;
	}
	public String getFileName() {
		return fileName;
	}
	public String getUrl() {
		return url;
	}
}
