/*
 * Stand-in for the outside zoom library com.sonyericsson.zoom, which no registry serves: written
 * for this app from what com.zendanor.client.imageshelf.ImageFullScreen calls. The class and its
 * called members keep the short names that the app's calls use.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener for a zoom view: a drag pans the image and flings it on release; pressing still
 * for the long-press time switches the gesture to zoom, where dragging up zooms in and down zooms
 * out around the pressed point.
 */
public class d implements View.OnTouchListener {

	private static final int MODE_UNDEFINED = 0;
	private static final int MODE_PAN = 1;
	private static final int MODE_ZOOM = 2;

	// Zoom factor for a drag over the view's full height.
	private static final float ZOOM_PER_HEIGHT = 20f;

	private final int touchSlop;
	private final int maxFlingVelocity;
	private final long longPressTimeout;
	private b control;
	private VelocityTracker velocityTracker;
	private int mode = MODE_UNDEFINED;
	private float downX, downY, lastX, lastY;

	private final Runnable longPress = new Runnable() {
		public void run() {
			mode = MODE_ZOOM;
		}
	};

	public d(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}

	/** Sets the zoom control the gestures act on. */
	public void a(b zoomControl) {
		control = zoomControl;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		float y = event.getY();
		float width = Math.max(1, view.getWidth());
		float height = Math.max(1, view.getHeight());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			control.stopFling();
			view.postDelayed(longPress, longPressTimeout);
			downX = lastX = x;
			downY = lastY = y;
			mode = MODE_UNDEFINED;
			break;

		case MotionEvent.ACTION_MOVE:
			float dx = (lastX - x) / width;
			float dy = (lastY - y) / height;
			if (mode == MODE_ZOOM) {
				control.zoom((float) Math.pow(ZOOM_PER_HEIGHT, dy), downX / width, downY / height);
			} else if (mode == MODE_PAN) {
				control.pan(dx, dy);
			} else if (Math.hypot(x - downX, y - downY) >= touchSlop) {
				view.removeCallbacks(longPress);
				mode = MODE_PAN;
				control.pan((downX - x) / width, (downY - y) / height);
			} else {
				// Still within the slop: wait for the long press or a real drag.
				break;
			}
			lastX = x;
			lastY = y;
			break;

		case MotionEvent.ACTION_UP:
			if (mode == MODE_PAN) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				control.startFling(-velocityTracker.getXVelocity() / width,
						-velocityTracker.getYVelocity() / height);
			} else {
				control.startFling(0, 0);
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			view.removeCallbacks(longPress);
			velocityTracker.recycle();
			velocityTracker = null;
			mode = MODE_UNDEFINED;
			break;

		default:
			break;
		}
		return true;
	}
}
