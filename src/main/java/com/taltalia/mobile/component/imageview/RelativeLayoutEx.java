/*
 * A RelativeLayout with the same aspect-ratio measuring and corner rounding as ImageViewEx, driven
 * by the same styleable and CornerPainter. Because super.draw also draws the children, they are
 * clipped by the same corner layers.
 */
package com.taltalia.mobile.component.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;

public class RelativeLayoutEx extends RelativeLayout {

    private final AspectRatioMeasurer.AspectMeasureSize measuredSize = new AspectRatioMeasurer.AspectMeasureSize();
    private float mAspectRatio;
    private CornerPainter cornerPainter;
    private final RectF bounds = new RectF();

    public RelativeLayoutEx(Context context) {
        // Chains with null attrs, so the ratio stays 0 and no corner attributes are read.
        this(context, null);
    }

    public RelativeLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RelativeLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        cornerPainter = new CornerPainter(this);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DynamicLoadingImageView);
            mAspectRatio = arr.getFloat(R.styleable.DynamicLoadingImageView_aspectRatio, 0);
            cornerPainter.readAttributes(arr);
            Log.d("ImageLoader-Ex", getClass().getSimpleName()+":"+"mAspectRatio = "+mAspectRatio);
            arr.recycle();
        }
    }

    /**
     * CornerPainter clears will-not-draw when there is no background, which keeps this override
     * from being bypassed for a layout.
     */
    @Override
    public void draw(Canvas canvas) {
        if (!cornerPainter.hasRoundedCorners()) {
            super.draw(canvas);
            return;
        }
        cornerPainter.draw(bounds, canvas);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // Bounds start at 0 so they match the local canvas the view draws on.
        bounds.set(0, 0, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredSize.width = widthMeasureSpec;
        measuredSize.height = heightMeasureSpec;
        // Padding is removed before the ratio is applied and added back to the derived side.
        AspectRatioMeasurer.applyAspectRatio(measuredSize,  mAspectRatio, getLayoutParams(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(measuredSize.width, measuredSize.height);
    }

    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio == mAspectRatio) {
            return;
        }
        mAspectRatio = aspectRatio;
        // A changed ratio asks for a new measure and layout pass.
        requestLayout();
    }

    public void setCorner(int radius) {
        // Repaints at once through CornerPainter.setCorner.
        cornerPainter.setCorner(radius);
    }
}
