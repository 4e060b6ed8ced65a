package com.zendanor.client.imageshelf;

/**
 * Container Activity must implement this interface so the detail panel can
 * communicate about list events.
 *
 */
public interface OnImageSelectedListener {
	/**
	 * Callback for when a list item has been selected.
	 *
	 * @param index
	 *            The list item index that was selected.
	 */
	public void onImageSelected(int index);
}
