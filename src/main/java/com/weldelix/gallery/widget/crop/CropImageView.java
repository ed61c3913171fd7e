/*
 * Keeps a crop rectangle in view pixels, shades everything outside it and lets one finger edit it.
 * A touch-down picks a corner or the whole frame, and each move applies the delta since the last
 * event. The result is read back scaled to 0..10000 per axis, so it does not depend on the view's
 * pixel size.
 */
package com.weldelix.gallery.widget.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A crop frame laid over the video preview. The frame starts as the whole view; dragging inside
 * it moves it, dragging near a corner resizes it (never smaller than the crop size set with
 * setCropSize). getCroppedRect gives the frame in 0..10000 coordinates of the view.
 */
public class CropImageView extends View {

    /**
     * Sets the scale of getCroppedRect's output: 10000 means the full width or height.
     */
    private static final float NORMALIZED = 10000f;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF frame = new RectF();
    private int minCropWidth;
    private int minCropHeight;
    private boolean frameInitialized;
    /**
     * Holds the corner index found at touch-down (see findCorner); -1 means the whole frame moves.
     */
    private int dragCorner = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x88000000);
    }

    /** The smallest frame size in px. */
    public void setCropSize(int minWidth, int minHeight) {
        this.minCropWidth = Math.max(0, minWidth);
        this.minCropHeight = Math.max(0, minHeight);
    }

    /** The frame in 0..10000 coordinates of this view (the whole view when not laid out). */
    public RectF getCroppedRect() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0 || !frameInitialized) {
            return new RectF(0, 0, NORMALIZED, NORMALIZED);
        }
        // Each edge is divided by the view size on its own axis, so in a 1080 px wide view a left
        // edge at 270 becomes 2500.
        return new RectF(frame.left * NORMALIZED / w, frame.top * NORMALIZED / h,
                frame.right * NORMALIZED / w, frame.bottom * NORMALIZED / h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change drops the user's frame and starts again from the whole view.
        frame.set(0, 0, w, h);
        frameInitialized = w > 0 && h > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Four bands cover the outside: full-width strips above and below the frame, then side
        // strips only between its top and bottom, so no area is shaded twice.
        canvas.drawRect(0, 0, w, frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, w, h, shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = findCorner(x, y);
                lastX = x;
                lastY = y;
                // Returning true claims the gesture, so the MOVE and UP events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                // The last point is updated before clamping, so motion blocked at an edge is not
                // stored up and replayed when the finger turns back.
                lastX = x;
                lastY = y;
                if (dragCorner < 0) {
                    moveFrame(dx, dy);
                } else {
                    resizeFrame(dragCorner, dx, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none. */
    private int findCorner(float x, float y) {
        float slop = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Corners are tested in index order, within 24 dp on each axis. On a frame smaller
            // than that, the first match wins, so top-left beats the others.
            if (Math.abs(x - corners[i][0]) < slop && Math.abs(y - corners[i][1]) < slop) {
                return i;
            }
        }
        return -1;
    }

    private void moveFrame(float dx, float dy) {
        // Clamps the delta so the frame keeps its size and never leaves the view: at left 10, a dx
        // of -30 moves it only by -10.
        dx = Math.max(-frame.left, Math.min(dx, getWidth() - frame.right));
        dy = Math.max(-frame.top, Math.min(dy, getHeight() - frame.bottom));
        frame.offset(dx, dy);
    }

    private void resizeFrame(int corner, float dx, float dy) {
        float left = frame.left;
        float top = frame.top;
        float right = frame.right;
        float bottom = frame.bottom;
        if (corner == 0 || corner == 3) {
            // A left-side corner moves the left edge, which stays at least minCropWidth left of
            // right and never goes below 0. With right at 1000 and a minimum of 400, a dx of +800
            // from 0 stops at 600.
            left = Math.max(0, Math.min(left + dx, right - minCropWidth));
        } else {
            // A right-side corner moves the right edge, which stays at least minCropWidth past
            // left and within the view width; the vertical edges below follow the same rules.
            right = Math.min(getWidth(), Math.max(right + dx, left + minCropWidth));
        }
        if (corner == 0 || corner == 1) {
            top = Math.max(0, Math.min(top + dy, bottom - minCropHeight));
        } else {
            bottom = Math.min(getHeight(), Math.max(bottom + dy, top + minCropHeight));
        }
        frame.set(left, top, right, bottom);
    }
}
