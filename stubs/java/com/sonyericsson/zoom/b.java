/*
 * Stand-in for the outside zoom library com.sonyericsson.zoom, which no registry serves: written
 * for this app from what com.zendanor.client.imageshelf.ImageFullScreen calls. The class and its
 * called members keep the short names that the app's calls use. Fling and snap-back run on the
 * app's own physics, com.sonyericsson.animation.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sonyericsson.animation.FlingAnimation;

import java.util.Observable;
import java.util.Observer;

/**
 * Zoom control: owns a ZoomState and changes it by zoom and pan gestures. Pan past the image's
 * edge is let through with resistance; when the gesture ends a fling animation slows the pan down
 * and springs it back inside the edges.
 */
public class b implements Observer {

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 16f;
	private static final float PAN_RESISTANCE = 0.4f;
	private static final float FRICTION = 5f;
	private static final float SPRING_STIFFNESS = 250f;
	private static final float SPRING_DAMPING = 1f;
	private static final float REST_VELOCITY = 0.01f;
	private static final float REST_POSITION = 0.001f;
	private static final int FRAME_DELAY = 16;

	private final ZoomState state = new ZoomState();
	private final FlingAnimation panXAnimation = new FlingAnimation();
	private final FlingAnimation panYAnimation = new FlingAnimation();
	private AspectQuotient aspectQuotient;
	private Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable flingStep = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			panXAnimation.update(now);
			panYAnimation.update(now);
			boolean atRest = panXAnimation.isAtRest(REST_VELOCITY, REST_POSITION)
					&& panYAnimation.isAtRest(REST_VELOCITY, REST_POSITION);
			state.c(panXAnimation.getPosition());
			state.d(panYAnimation.getPosition());
			if (atRest) {
				// Settle exactly inside the edges.
				limitPan();
			} else {
				handler.postDelayed(this, FRAME_DELAY);
			}
			state.notifyObservers();
		}
	};

	public b() {
		for (FlingAnimation animation : new FlingAnimation[] { panXAnimation, panYAnimation }) {
			animation.setFriction(FRICTION);
			animation.setSpring(SPRING_STIFFNESS, SPRING_DAMPING);
		}
	}

	/** Runs the fling animation on the looper of the given context. */
	public void a(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/** Sets the aspect quotient the pan limits are worked out with. */
	public void a(AspectQuotient quotient) {
		if (aspectQuotient != null) {
			aspectQuotient.deleteObserver(this);
		}
		aspectQuotient = quotient;
		aspectQuotient.addObserver(this);
	}

	/** The zoom state this control changes. */
	public ZoomState a() {
		return state;
	}

	private float quotient() {
		return aspectQuotient != null ? aspectQuotient.get() : 1f;
	}

	// How far the pan may move from the centre on one axis at the given zoom: none while the image
	// fits the view on that axis.
	private static float maxPanDelta(float axisZoom) {
		return Math.max(0f, 0.5f * ((axisZoom - 1) / axisZoom));
	}

	private float minPanX() {
		return 0.5f - maxPanDelta(state.getZoomX(quotient()));
	}

	private float maxPanX() {
		return 0.5f + maxPanDelta(state.getZoomX(quotient()));
	}

	private float minPanY() {
		return 0.5f - maxPanDelta(state.getZoomY(quotient()));
	}

	private float maxPanY() {
		return 0.5f + maxPanDelta(state.getZoomY(quotient()));
	}

	private void limitPan() {
		state.c(Math.max(minPanX(), Math.min(maxPanX(), state.getPanX())));
		state.d(Math.max(minPanY(), Math.min(maxPanY(), state.getPanY())));
	}

	/**
	 * Multiplies the zoom by factor, keeping the image point under (x, y) in place; x and y are
	 * fractions of the view's width and height.
	 */
	public void zoom(float factor, float x, float y) {
		float quotient = quotient();
		float oldZoomX = state.getZoomX(quotient);
		float oldZoomY = state.getZoomY(quotient);
		state.e(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, state.getZoom() * factor)));
		float newZoomX = state.getZoomX(quotient);
		float newZoomY = state.getZoomY(quotient);
		state.c(state.getPanX() + (x - 0.5f) * (1f / oldZoomX - 1f / newZoomX));
		state.d(state.getPanY() + (y - 0.5f) * (1f / oldZoomY - 1f / newZoomY));
		limitPan();
		state.notifyObservers();
	}

	/**
	 * Moves the view over the image by dx, dy (fractions of the view's width and height). Past an
	 * edge the pan moves with resistance.
	 */
	public void pan(float dx, float dy) {
		float quotient = quotient();
		state.c(state.getPanX() + resist(dx / state.getZoomX(quotient), state.getPanX(), minPanX(), maxPanX()));
		state.d(state.getPanY() + resist(dy / state.getZoomY(quotient), state.getPanY(), minPanY(), maxPanY()));
		state.notifyObservers();
	}

	private static float resist(float delta, float pan, float min, float max) {
		if ((pan < min && delta < 0) || (pan > max && delta > 0)) {
			return delta * PAN_RESISTANCE;
		}
		return delta;
	}

	/**
	 * Lets the pan glide on with velocity vx, vy (view widths and heights per second), slowed by
	 * friction and pulled back inside the edges.
	 */
	public void startFling(float vx, float vy) {
		float quotient = quotient();
		long now = SystemClock.uptimeMillis();
		panXAnimation.setMinBound(minPanX());
		panXAnimation.setMaxBound(maxPanX());
		panXAnimation.start(state.getPanX(), vx / state.getZoomX(quotient), now);
		panYAnimation.setMinBound(minPanY());
		panYAnimation.setMaxBound(maxPanY());
		panYAnimation.start(state.getPanY(), vy / state.getZoomY(quotient), now);
		handler.removeCallbacks(flingStep);
		handler.post(flingStep);
	}

	public void stopFling() {
		handler.removeCallbacks(flingStep);
	}

	@Override
	public void update(Observable observable, Object data) {
		// A new aspect quotient changes the pan limits.
		limitPan();
		state.notifyObservers();
	}
}
