/*
 * Rounds the corners of a host view by drawing an opaque rounded-rectangle mask into an offscreen
 * layer and opening a SRC_IN layer above it, so content drawn afterwards is composited against
 * that mask. Radius, circle mode and per-corner flags come from styled attributes or setters. The
 * host calls draw with its laid-out bounds before drawing itself and restores the canvas
 * afterwards. hasRoundedCorners decides whether that path runs at all.
 */
package com.taltalia.mobile.component.imageview;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.taltalia.myeditor.R;

class CornerPainter {

    private boolean roundBottomRight;

    private boolean roundBottomLeft;

    private boolean roundTopRight;

    private boolean roundTopLeft;

    private boolean roundAsCircle;

    private int radius;

    private RectF roundBounds;

    private View view;
    /**
     * SRC_IN keeps source pixels only where the destination already has pixels, which here is the
     * mask drawn beneath it.
     */
    private final Paint xfermodePaint = new Paint();
    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint();

    CornerPainter(View view) {
        this.view = view;
        xfermodePaint.setAntiAlias(true);
        xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);

        cornerPaint.setColor(0xFFFF0000);
        cornerPaint.setAntiAlias(true);

        // ViewGroups start flagged will-not-draw, and the framework then skips their draw() and
        // calls dispatchDraw instead; clearing the flag keeps the host's draw override running.
        // Setting a background already clears it.
        if (view.getBackground() == null) {
            view.setWillNotDraw(false);
        }
    }

    /**
     * Half the shorter side, truncated: bounds of 300 by 200 give a radius of 100.
     */
    private int getCircleRadius(RectF bounds) {
        int width = (int) (bounds.right - bounds.left);
        int height = (int) (bounds.bottom - bounds.top);
        int radius = height >= width ? width / 2 : height / 2;
        Log.d("CornerPainter", "getCircleRadius width="+width + ",height="+height+",radius="+radius);
        return radius;
    }

    void draw(RectF bounds, Canvas canvas) {

        // roundBounds is always its own RectF, never the caller's, so in circle mode the check
        // below passes on every call and the radius follows the current bounds.
        if (roundBounds == null) {
            roundBounds = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        if (roundAsCircle && (roundBounds != bounds)) {
            roundBounds.left = bounds.left;
            roundBounds.top = bounds.top;
            roundBounds.right = bounds.right;
            roundBounds.bottom = bounds.bottom;
            radius = getCircleRadius(bounds);
        }

        // The first layer receives the mask; what is drawn into it marks where the content may
        // show.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);

        // Each corner that is not rounded gets a square patch of side radius, filling the spot the
        // round rect would leave empty. Patches are placed from x and y 0, so with radius 20 and
        // width 200 the top-right patch spans 180 to 200 across and 0 to 20 down.
        if (!roundTopLeft || !roundTopRight || !roundBottomLeft || !roundBottomRight) {

            if (!roundTopLeft) {
                canvas.drawRect(0, 0, radius, radius, cornerPaint);
            }
            if (!roundTopRight) {
                canvas.drawRect(bounds.right - radius, 0, bounds.right, radius, cornerPaint);
            }
            if (!roundBottomLeft) {
                canvas.drawRect(0, bounds.bottom - radius, radius, bounds.bottom, cornerPaint);
            }
            if (!roundBottomRight) {
                canvas.drawRect(bounds.right - radius, bounds.bottom - radius, bounds.right, bounds.bottom, cornerPaint);
            }

        }

        // Two more layers are opened here and left for the caller to restore after it has drawn
        // the content.
        canvas.drawRoundRect(bounds, (float) radius, (float) radius, maskPaint);
        canvas.saveLayer(bounds, xfermodePaint, Canvas.ALL_SAVE_FLAG);
        canvas.saveLayer(bounds, cornerPaint, Canvas.ALL_SAVE_FLAG);
    }

    /**
     * radius is -1 when the attribute is absent, so without circle mode a missing or zero radius
     * means no rounding.
     */
    boolean hasRoundedCorners() {
        return (radius > 0) || (roundAsCircle);
    }

    void readAttributes(TypedArray typedArray) {
        // -1 marks no radius given; each corner defaults to rounded unless its attribute is false.
        final int radius = typedArray.getDimensionPixelSize(R.styleable.DynamicLoadingImageView_roundedCornerRadius, -1);
        final boolean roundAsCircle = typedArray.getBoolean(R.styleable.DynamicLoadingImageView_roundAsCircle, false);
        final boolean roundTopLeft = typedArray.getBoolean(R.styleable.DynamicLoadingImageView_roundTopLeft, true);
        final boolean roundTopRight = typedArray.getBoolean(R.styleable.DynamicLoadingImageView_roundTopRight, true);
        final boolean roundBottomRight = typedArray.getBoolean(R.styleable.DynamicLoadingImageView_roundBottomRight, true);
        final boolean roundBottomLeft = typedArray.getBoolean(R.styleable.DynamicLoadingImageView_roundBottomLeft, true);

        this.radius = radius;
        this.roundAsCircle = roundAsCircle;
        this.roundTopRight = roundTopRight;
        this.roundTopLeft = roundTopLeft;
        this.roundBottomRight = roundBottomRight;
        this.roundBottomLeft = roundBottomLeft;

        Log.d(CornerPainter.class.getSimpleName(),
                "CornerPainter init radius = "+radius
                        +",roundAsCircle = "+roundAsCircle
                        +",roundTopRight = "+roundTopRight
                        +",roundTopLeft = "+roundTopLeft
                        +",roundBottomRight = "+roundBottomRight
                        +",roundBottomLeft = "+roundBottomLeft);
    }

    void invalidate() {
        if (this.view != null) {
            this.view.invalidate();
        }
    }

    /**
     * Repaints at once, whereas setRoundAsCircle below does not, so circle mode shows only on the
     * next redraw.
     */
    void setCorner(int corner) {
        this.radius = corner;
        invalidate();
    }

    void setRoundAsCircle(boolean circle) {
        this.roundAsCircle = circle;
    }

    /**
     * Set round-enabled on each of four corners.
     */
    void setRoundEnable(boolean enableTopLeft, boolean enableTopRight, boolean enableBottomLeft, boolean enableBottomRight) {
        this.roundTopLeft = enableTopLeft;
        this.roundTopRight = enableTopRight;
        this.roundBottomLeft = enableBottomLeft;
        this.roundBottomRight = enableBottomRight;
        invalidate();
    }
}
