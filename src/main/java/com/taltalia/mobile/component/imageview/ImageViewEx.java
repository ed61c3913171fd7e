/*
 * An AppCompat image view that can keep a fixed width-to-height ratio and clip itself to rounded
 * corners or a circle. onMeasure routes its specs through AspectRatioMeasurer, onLayout records
 * the view's size as drawing bounds, and draw wraps the normal drawing in the layers set up by
 * CornerPainter.
 */
package com.taltalia.mobile.component.imageview;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.taltalia.myeditor.R;

public class ImageViewEx extends AppCompatImageView {

    /**
     * Reused on each measure pass to carry the specs into and out of AspectRatioMeasurer.
     */
    private final AspectRatioMeasurer.AspectMeasureSize measuredSize = new AspectRatioMeasurer.AspectMeasureSize();
    /**
     * 0 when unset, which AspectRatioMeasurer treats as no ratio.
     */
    private float mAspectRatio;
    private CornerPainter cornerPainter;
    /**
     * Local bounds from the last layout; empty until the first onLayout.
     */
    private final RectF bounds = new RectF();

    public ImageViewEx(Context context) {
        super(context);
        init(context, null);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        cornerPainter = new CornerPainter(this);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DynamicLoadingImageView);
            mAspectRatio = arr.getFloat(R.styleable.DynamicLoadingImageView_aspectRatio, 0);
            cornerPainter.readAttributes(arr);
            Log.d("ImageLoader-Ex", "ImageViewEx:"+"mAspectRatio = "+mAspectRatio);
            arr.recycle();
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Without a radius or circle mode the view draws with no extra layers.
        if (!cornerPainter.hasRoundedCorners()) {
            super.draw(canvas);
            return;
        }
        cornerPainter.draw(bounds, canvas);
        super.draw(canvas);
        // Pops one save after the content has been drawn into the layers CornerPainter opened.
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        bounds.set(0, 0, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs go through the holder so the measurer can replace one of them; a ratio of 0
        // passes both through unchanged.
        measuredSize.width = widthMeasureSpec;
        measuredSize.height = heightMeasureSpec;
        AspectRatioMeasurer.applyAspectRatio(measuredSize,  mAspectRatio, getLayoutParams(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(measuredSize.width, measuredSize.height);
    }

    public void setAspectRatio(float aspectRatio) {
        // An unchanged ratio skips the relayout.
        if (mAspectRatio == aspectRatio) {
            return;
        }
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setCornerRadius(float radius) {
        // Fractions are dropped: 12.7 becomes 12.
        cornerPainter.setCorner((int)radius);
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        // No invalidate happens here, so the change shows on the next redraw.
        cornerPainter.setRoundAsCircle(roundAsCircle);
    }

    public void setRoundEnable(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        cornerPainter.setRoundEnable(topLeft, topRight, bottomLeft, bottomRight);
    }
}
