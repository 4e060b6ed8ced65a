/*
 * Stand-in for the outside zoom library com.sonyericsson.zoom, which no registry serves: written
 * for this app from what com.zendanor.client.imageshelf.ImageFullScreen calls (the view is named
 * in layout imageshelf_full_screen).
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap at the pan and zoom of a ZoomState, and redraws whenever that state changes.
 */
public class ImageZoomView extends View implements Observer {

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	private final AspectQuotient aspectQuotient = new AspectQuotient();
	private Bitmap bitmap;
	private ZoomState state;

	public ImageZoomView(Context context) {
		super(context);
	}

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		updateAspectQuotient(getWidth(), getHeight());
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		if (this.state != null) {
			this.state.deleteObserver(this);
		}
		this.state = state;
		this.state.addObserver(this);
		invalidate();
	}

	public AspectQuotient getAspectQuotient() {
		return aspectQuotient;
	}

	/** The part of the bitmap shown, in bitmap pixels. Valid after the view has drawn. */
	public Rect getSourceRect() {
		return srcRect;
	}

	private void updateAspectQuotient(int width, int height) {
		if (bitmap != null) {
			aspectQuotient.update(width, height, bitmap.getWidth(), bitmap.getHeight());
			aspectQuotient.notifyObservers();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateAspectQuotient(right - left, bottom - top);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || state == null) {
			return;
		}
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float quotient = aspectQuotient.get();

		// View pixels per bitmap pixel on each axis.
		float scaleX = state.getZoomX(quotient) * viewWidth / bitmapWidth;
		float scaleY = state.getZoomY(quotient) * viewHeight / bitmapHeight;

		// The bitmap area around the pan point that covers the whole view.
		srcRect.left = (int) (state.getPanX() * bitmapWidth - viewWidth / (scaleX * 2));
		srcRect.top = (int) (state.getPanY() * bitmapHeight - viewHeight / (scaleY * 2));
		srcRect.right = (int) (srcRect.left + viewWidth / scaleX);
		srcRect.bottom = (int) (srcRect.top + viewHeight / scaleY);
		dstRect.set(0, 0, viewWidth, viewHeight);

		// Where that area reaches past the bitmap, cut it and shrink the target to match.
		if (srcRect.left < 0) {
			dstRect.left += (int) (-srcRect.left * scaleX);
			srcRect.left = 0;
		}
		if (srcRect.right > bitmapWidth) {
			dstRect.right -= (int) ((srcRect.right - bitmapWidth) * scaleX);
			srcRect.right = bitmapWidth;
		}
		if (srcRect.top < 0) {
			dstRect.top += (int) (-srcRect.top * scaleY);
			srcRect.top = 0;
		}
		if (srcRect.bottom > bitmapHeight) {
			dstRect.bottom -= (int) ((srcRect.bottom - bitmapHeight) * scaleY);
			srcRect.bottom = bitmapHeight;
		}
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}
}
