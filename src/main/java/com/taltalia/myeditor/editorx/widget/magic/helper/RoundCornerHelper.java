/*
 * Holds the shape, stroke and clip state for drawing a view with rounded corners or a circular
 * outline. initAttributes must run first, because it reads the RCAttrs style values and creates
 * the paint, path, bounds and region that the other methods use. setBounds records the view size
 * and rebuilds the path and clip region through updatePath. draw then paints an optional stroke
 * along that path and uses PorterDuff modes to mask out everything outside it, with a different
 * masking approach above API 27.
 */
package com.taltalia.myeditor.editorx.widget.magic.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.R;

public class RoundCornerHelper {
    public Paint mPaint;
    public ColorStateList strokeColorStateList;
    /**
     * Radii are stored as x/y pairs in the order Path.addRoundRect reads them: top-left,
     * top-right, bottom-right, bottom-left.
     */
    public float[] radii = new float[8];
    public boolean clipBackground;
    public boolean roundAsCircle = false;
    public int strokeWidth;
    /**
     * This is the color draw uses for the stroke. strokeDefaultColor keeps the state list's
     * default, and both become white when no stroke color attribute is set.
     */
    public int mStrokeColor;
    public int strokeDefaultColor;
    public Path path;
    public RectF bounds;
    public Region clipRegion;

    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);
        roundAsCircle = typedArray.getBoolean(R.styleable.RCAttrs_round_as_circle, false);
        strokeColorStateList = typedArray.getColorStateList(R.styleable.RCAttrs_stroke_color);
        if (strokeColorStateList != null) {
            mStrokeColor = strokeColorStateList.getDefaultColor();
            strokeDefaultColor = strokeColorStateList.getDefaultColor();
        } else {
            mStrokeColor = Color.WHITE;
            strokeDefaultColor = Color.WHITE;
        }
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0);
        clipBackground = typedArray.getBoolean(R.styleable.RCAttrs_clip_background, false);
        int radius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        // Each corner falls back to round_corner when its own attribute is absent. For example,
        // round_corner of 8px with only top_left set to 0 gives three rounded corners and one
        // square one.
        int topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, radius);
        int topRightRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, radius);
        int bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, radius);
        int bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, radius);
        // Recycling has to come after all the reads, because the TypedArray must not be used once
        // it is recycled.
        typedArray.recycle();

        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;

        bounds = new RectF();
        path = new Path();
        clipRegion = new Region();

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
    }

    public void draw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The first pass erases the pixels under a centered stroke that is twice strokeWidth
            // wide. The later mask removes the outer half, which leaves strokeWidth visible inside
            // the outline.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(strokeWidth * 2);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, mPaint);

            // The second pass keeps the doubled stroke width from above and paints the stroke
            // color over the erased band, so the stroke is not blended with the content beneath
            // it.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            mPaint.setColor(mStrokeColor);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, mPaint);
        }

        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        // Up to API 27, DST_IN with the filled path keeps only the pixels inside the path. From
        // API 28 the code instead erases the complement, which is the full bounds rectangle minus
        // the path, using DST_OUT.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(path, mPaint);
        } else {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            final Path clipPath = new Path();
            // The rectangle comes from the size stored by setBounds and starts at 0,0, matching
            // the coordinate space of the path.
            clipPath.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
            clipPath.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(clipPath, mPaint);
        }
    }

    /**
     * This reads the size stored by setBounds. The local bounds shadows the field, so the field
     * keeps the full 0,0,w,h size while the path uses the rectangle inset by padding.
     */
    public void updatePath(View view) {
        int w = (int) bounds.width();
        int h = (int) bounds.height();
        final RectF bounds = new RectF();
        bounds.left = view.getPaddingLeft();
        bounds.top = view.getPaddingTop();
        bounds.right = w - view.getPaddingRight();
        bounds.bottom = h - view.getPaddingBottom();

        Path path = this.path;
        path.reset();
        if (roundAsCircle) {
            // The radius is half of the shorter padded side, so a 200x100 padded area gives 50.
            float radius = bounds.width() >= bounds.height() ? bounds.height() / 2 : bounds.width() / 2;
            // The center is taken from the full size, not the padded rectangle, and uses integer
            // division, so w of 201 gives x of 100.
            PointF centerPoint = new PointF(w / 2, h / 2);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                path.addCircle(centerPoint.x, centerPoint.y, radius, Path.Direction.CW);
                path.moveTo(0, 0);
                path.moveTo(w, h);
            } else {
                // topY + radius equals centerPoint.y, so the circle keeps the same center. The
                // moveTo only starts a new contour and draws nothing.
                float topY = centerPoint.y - radius;
                path.moveTo(bounds.left, topY);
                path.addCircle(centerPoint.x, topY + radius, radius, Path.Direction.CW);
            }
        } else {
            path.addRoundRect(bounds, radii, Path.Direction.CW);
        }
        // setPath clips the path to the padded rectangle, so clipRegion ends up holding the pixel
        // area inside the outline.
        Region region = new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        clipRegion.setPath(path, region);
    }

    /**
     * Call this only after initAttributes, which creates bounds, and again each time the view size
     * changes so the path matches the new size.
     */
    public void setBounds(View view, int width, int height) {
        bounds.set(0, 0, width, height);
        updatePath(view);
    }
}
