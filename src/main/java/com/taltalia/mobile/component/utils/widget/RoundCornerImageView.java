/*
 * Image view that clips its content to a rounded rectangle covering the whole view and can draw a
 * stroked border just inside that outline. Radius, border width and color come from XML
 * attributes. The radius falls back to 8 dp at first draw, and in the layout editor the image is
 * drawn unclipped.
 */
package com.taltalia.mobile.component.utils.widget;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.taltalia.mobile.component.utils.DensityUtils;
import com.taltalia.myeditor.R;

public class RoundCornerImageView extends AppCompatImageView {
    /**
     * Negative means unset; onDraw replaces it with 8 dp the first time it runs.
     */
    private float cornerRadius = -1.0f;
    private float innerBorderWidth = 0.0f;
    private int innerBorderColor = Color.TRANSPARENT;
    private Paint mPaint;
    private RectF borderRect;

    private Path clipPath = new Path();
    private RectF rect = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        cornerRadius = a.getDimension(R.styleable.RoundCornerImageView_cornerRadius, cornerRadius);
        innerBorderWidth = a.getDimension(R.styleable.RoundCornerImageView_innerBorderWidth, innerBorderWidth);
        innerBorderColor = a.getColor(R.styleable.RoundCornerImageView_innerBorderColor, innerBorderColor);
        a.recycle();
    }

    private void drawInnerBorder(Canvas canvas) {
        if (innerBorderWidth > 0) {
            // The paint and the border rectangle are created on the first draw and then reused.
            if (null == mPaint) {
                mPaint = new Paint();
                mPaint.setColor(innerBorderColor);
                mPaint.setStrokeWidth(innerBorderWidth);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setAntiAlias(true);
            }
            if (null == borderRect) {
                borderRect = new RectF();
                // Inset by half the stroke width because the stroke is centered on the path. With
                // width 4 the outline sits 2 px in, so its outer edge meets the view edge. The
                // size is read once, at the first draw.
                borderRect.set(innerBorderWidth / 2, innerBorderWidth / 2, getWidth() - innerBorderWidth / 2,
                        getHeight() - innerBorderWidth / 2);
            }
            canvas.save();
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, mPaint);
            canvas.restore();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }

        int w = getWidth();
        int h = getHeight();

        if (cornerRadius < 0) {
            cornerRadius = DensityUtils.dpToPx(8);
        }

        float mRadius = cornerRadius;

        if (rect == null) {
            rect = new RectF();
        }

        rect.left = 0;
        rect.top = 0;
        rect.right = w;
        rect.bottom = h;

        clipPath.reset();
        clipPath.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);

        // Clipping before super.onDraw confines the image to the rounded outline; the border drawn
        // afterwards is clipped as well.
        canvas.clipPath(clipPath);
        // Exceptions from drawing the image are swallowed so the border is still drawn.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
        drawInnerBorder(canvas);
    }

}
