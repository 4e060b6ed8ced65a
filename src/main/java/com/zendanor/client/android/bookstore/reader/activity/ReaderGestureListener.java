package com.zendanor.client.android.bookstore.reader.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zendanor.util.logging.AppLog;

/**
 * The listener for gestures. Horizontal swipes turn the pages and a
 * confirmed single tap is passed on to the reader.
 */
public class ReaderGestureListener implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	private EPUPReader reader;

	public ReaderGestureListener(EPUPReader r) {
		this.reader = r;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return true;
	}

	/**
	 * catch a down event, then this method returns false
	 */
	@Override
	public boolean onDown(final MotionEvent ev) {
		return false;
	}

	/**
	 * A swipe to the left shows the next page, a swipe to the right the
	 * previous one. Always consumes the fling.
	 */
	@Override
	public boolean onFling(final MotionEvent startEvent,
			final MotionEvent endEvent, float velocityX, float velocityY) {
		// Horizontal swipes are checked first, so a diagonal fling with more than 100 px of
		// horizontal travel and horizontal speed above 100 turns the page even if it also moved
		// vertically. Vertical swipes only log.
		if (startEvent.getX() - endEvent.getX() > 100
				&& Math.abs(velocityX) > 100) {
			if(AppLog.isLoggable()){
				AppLog.log(ReaderBase.class, " Swipe Left ");
			}
			reader.webReaderFragment.nextPage();
		} else if (endEvent.getX() - startEvent.getX() > 100
				&& Math.abs(velocityX) > 100) {
			if(AppLog.isLoggable()){
				AppLog.log(ReaderBase.class, " Swipe Right ");
			}
			reader.webReaderFragment.previousPage();
		} else if (startEvent.getY() - endEvent.getY() > 100
				&& Math.abs(velocityY) > 100) {
			if(AppLog.isLoggable()){
				AppLog.log(ReaderBase.class, " Swipe Up ");
			}
		} else if (endEvent.getY() - startEvent.getY() > 100
				&& Math.abs(velocityY) > 100) {
			if(AppLog.isLoggable()){
				AppLog.log(ReaderBase.class, " Swipe Down ");
			}
		}		
		// Every fling is reported as handled, including short or slow ones that do nothing.
		return true;
	}

	@Override
	public void onLongPress(final MotionEvent ev) {
	
	}

	/**
	 * Only logs horizontal scrolls; the scroll is not consumed.
	 */
	@Override
	public boolean onScroll(final MotionEvent e, MotionEvent e2,
			float distanceX, float distanceY) {
		// Both values come from horizontal positions. A move of more than 20 px either way is
		// logged.
		int dY = (int) (e.getX() - e2.getX());
		int dYup = (int) (e2.getX() - e.getX());
		if (dY > 20) {
			if(AppLog.isLoggable()){
				AppLog.log(ReaderBase.class, " Scroll Up ");
			}
		} else if (dYup > 20) {
			if(AppLog.isLoggable()){
				AppLog.log(ReaderBase.class, " Scroll Down ");
			}
		}
		// Returning false leaves the scroll unconsumed.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * A confirmed single tap is handled by the reader.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Only a confirmed tap reaches the reader, so the first tap of a double tap does not
		// trigger it.
		this.reader.handleSingleTap();
		return true;
	}

	/**
	 * catch an up event, then this method returns false
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
