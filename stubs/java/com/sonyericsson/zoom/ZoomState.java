/*
 * Stand-in for the outside zoom library com.sonyericsson.zoom, which no registry serves: written
 * for this app from what com.zendanor.client.imageshelf.ImageFullScreen calls.
 */
package com.sonyericsson.zoom;

import java.util.Observable;

/**
 * Pan and zoom of an image view. Pan is the image point (0..1 on each axis) shown at the view's
 * centre; zoom 1 fits the whole image in the view. Setters mark the state changed, and observers
 * hear of it on notifyObservers. The one-letter setters keep the names ImageFullScreen calls.
 */
public class ZoomState extends Observable {

	private float panX = 0.5f;
	private float panY = 0.5f;
	private float zoom = 1f;

	public float getPanX() {
		return panX;
	}

	public float getPanY() {
		return panY;
	}

	public float getZoom() {
		return zoom;
	}

	/** Horizontal zoom relative to the view width, for the given aspect quotient. */
	public float getZoomX(float aspectQuotient) {
		return Math.min(zoom, zoom * aspectQuotient);
	}

	/** Vertical zoom relative to the view height, for the given aspect quotient. */
	public float getZoomY(float aspectQuotient) {
		return Math.min(zoom, zoom / aspectQuotient);
	}

	/** Sets the horizontal pan. */
	public void c(float value) {
		if (value != panX) {
			panX = value;
			setChanged();
		}
	}

	/** Sets the vertical pan. */
	public void d(float value) {
		if (value != panY) {
			panY = value;
			setChanged();
		}
	}

	/** Sets the zoom. */
	public void e(float value) {
		if (value != zoom) {
			zoom = value;
			setChanged();
		}
	}
}
