package com.zendanor.client.imageshelf;

/**
 * Container Activity must implement this interface so the detail panel can
 * communicate about list events.
 *
 */
public interface OnChapterSelectedListener {
	/**
	 * Callback for when a list item has been selected.
	 *
	 * @param url
	 *            The chapter entry that was selected.
	 */
	public void onChapterSelected(String url);
}
