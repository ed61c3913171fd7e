/*
 * Draws the picture-in-picture element regions as white outlines over the camera preview and, when
 * controllable, lets one finger drag the touched region and a pinch scale it about its center.
 * Regions are held as private copies in preview pixels, and gestures change those copies in place.
 * The listener hears every drag step but only one zoom, at release, both in 0..10000 frame units
 * worked out from the preview size.
 */
package com.taltalia.myeditor.camera.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.myeditor.sdk.pip.control.PipControlListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture-in-picture overlay on the camera preview: draws the frame's elements (regions in
 * preview pixels, see ClipInserter.createFrame) and, when controllable, lets the user drag an
 * element (scroll) or pinch it (zoom); the listener gets the element's new region in the frame's
 * 0..10000 units. It adds itself to the container it is made for.
 */
public class PipPreviewView extends View {
    /**
     * Copies of the regions passed to setFrame, in preview pixels; later entries are drawn on top
     * and hit-tested first.
     */
    private final List<Rect> regions = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final boolean controllable;
    private final ScaleGestureDetector scaleDetector;
    private PipControlListener controlListener;
    /**
     * Kept until setmPreviewSize gets a positive size; toFrameUnits divides by it, so it must stay
     * nonzero.
     */
    private VeMSize previewSize = new VeMSize(480, 480);
    /**
     * Region picked at ACTION_DOWN, or -1; drags and pinches act only on it.
     */
    private int activeIndex = -1;
    private float lastX;
    private float lastY;
    /**
     * Set by a pinch during the current gesture so that release reports a zoom.
     */
    private boolean zoomed;

    public PipPreviewView(RelativeLayout container, boolean controllable) {
        super(container.getContext());
        this.controllable = controllable;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        scaleDetector = new ScaleGestureDetector(container.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (activeIndex < 0) {
                    return false;
                }
                Rect r = regions.get(activeIndex);
                float factor = detector.getScaleFactor();
                // Scales about the center: a 200x100 region at factor 1.1 becomes 220x110 with the
                // same center; the halves are truncated, so a region can lose a pixel.
                int halfW = (int) (r.width() * factor / 2);
                int halfH = (int) (r.height() * factor / 2);
                r.set(r.centerX() - halfW, r.centerY() - halfH, r.centerX() + halfW, r.centerY() + halfH);
                zoomed = true;
                invalidate();
                return true;
            }
        });
        container.addView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setControlListener(PipControlListener listener) {
        this.controlListener = listener;
    }

    /** The preview's size in pixels (the frame's 10000 units map onto it). */
    public void setmPreviewSize(VeMSize size) {
        if (size != null && size.width > 0 && size.height > 0) {
            this.previewSize = size;
        }
    }

    public void setFrame(List<Rect> frameRegions) {
        regions.clear();
        if (frameRegions != null) {
            for (Rect r : frameRegions) {
                regions.add(new Rect(r));
            }
        }
    }

    public void refreshView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Rect r : regions) {
            canvas.drawRect(r, borderPaint);
        }
    }

    private int indexAt(float x, float y) {
        // Searches from the end so that, where regions overlap, the one drawn on top wins.
        for (int i = regions.size() - 1; i >= 0; i--) {
            if (regions.get(i).contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    /** A region in preview pixels as frame units (0..10000). */
    private Rect toFrameUnits(Rect r) {
        // Preview width 480 and left 120 give 2500; integer division truncates.
        return new Rect(r.left * 10000 / previewSize.width, r.top * 10000 / previewSize.height,
                r.right * 10000 / previewSize.width, r.bottom * 10000 / previewSize.height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!controllable) {
            return false;
        }
        // The detector sees each event first, so isInProgress is current when ACTION_MOVE is
        // handled below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeIndex = indexAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                zoomed = false;
                // Returning false when no region is hit lets the touch go to views beneath, and
                // this view gets no more events of that gesture.
                return activeIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                // Only a one-finger drag with no pinch running moves the region, so a pinch does
                // not also shift it.
                if (activeIndex >= 0 && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    regions.get(activeIndex).offset((int) (event.getX() - lastX), (int) (event.getY() - lastY));
                    // Advances by the truncated delta rather than to the raw position, so
                    // fractions carry into the next move.
                    lastX += (int) (event.getX() - lastX);
                    lastY += (int) (event.getY() - lastY);
                    invalidate();
                    if (controlListener != null) {
                        controlListener.onControlRegionScroll(activeIndex, toFrameUnits(regions.get(activeIndex)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A zoom is reported once at release, not on every scale step.
                if (activeIndex >= 0 && zoomed && controlListener != null) {
                    controlListener.onControlRegionZoom(activeIndex, toFrameUnits(regions.get(activeIndex)));
                }
                activeIndex = -1;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When a pointer lifts, the other of the first two pointers becomes the reference,
                // so the next move does not jump.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                return true;
            default:
                return true;
        }
    }
}
