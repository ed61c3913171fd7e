/*
 * Shows a bitmap handed in from outside as a fixed 64dp square plug view on the timeline;
 * setSreenShotBmp stores it and requests a redraw, and onDraw paints it at the top-left corner.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugView;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;
import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

public class KitDragView extends BasePlugView {
	public final static String TAG = "KitDragView";

	public KitDragView(Context context, TimeLineProvider timeline) {
		super(context, timeline);
		init();
	}

	private Bitmap screenshot;

	private Paint paint = new Paint();
	private float minWidth = DisplayUtils.dpToPixel(getContext(), 64);
	private float maxWidth = DisplayUtils.dpToPixel(getContext(), 64);

	private void init() {
	}

	@Override
	public void updateHopeSize() {
		super.updateHopeSize();
	}

	@Override
	protected float computeHopeWidth() {
		return minWidth;
	}

	@Override
	protected float computeHopeHeight() {
		return maxWidth;
	}

	private boolean firstDraw = true;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (firstDraw) {
			firstDraw = false;
		}
		// A null or recycled bitmap draws nothing; a valid one is drawn at its own pixel size, not
		// scaled to the 64dp square.
		if (screenshot != null && !screenshot.isRecycled()) {
			canvas.drawBitmap(screenshot, 0, 0, paint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is always the hope size, whatever specs the parent passes.
		setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
	}

	public void setSreenShotBmp(Bitmap sreenShotBmp) {
		// Only the reference is kept, so the bitmap is read again on every redraw.
		screenshot = sreenShotBmp;
		invalidate();
	}
}
