/*
 * Stand-in for the outside zoom library com.sonyericsson.zoom, which no registry serves: written
 * for this app from what com.zendanor.client.imageshelf.ImageFullScreen calls.
 */
package com.sonyericsson.zoom;

import java.util.Observable;

/**
 * The image's aspect ratio divided by the view's. A value above 1 means the image is wider than
 * the view relative to their heights, so it fills the view's width before its height.
 */
public class AspectQuotient extends Observable {

	private float quotient = 1f;

	public float get() {
		return quotient;
	}

	/**
	 * Recomputes the quotient from the view and content sizes; observers hear of a change on
	 * notifyObservers.
	 */
	public void update(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
		if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
			return;
		}
		float value = (contentWidth / contentHeight) / (viewWidth / viewHeight);
		if (value != quotient) {
			quotient = value;
			setChanged();
		}
	}
}
