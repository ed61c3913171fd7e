/*
 * Sizes a FrameLayout from XML attributes: the width it would normally get can be scaled by a
 * horizontal percentage, and the height can be set to a multiple of that scaled width. A pixel
 * offset is subtracted from both before the children are measured with exact sizes. With neither
 * ratio nor percentage set, it measures like a plain FrameLayout.
 */
package com.taltalia.myeditor.module.iap.business;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;

public class RatioFrameLayout extends FrameLayout {

    private float ratio;
    private float percentHorizontal;
    private int offset;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        // A value of -1 marks ratio and percentHorizontal as unset, and onMeasure checks for
        // exactly that value; offset defaults to 0.
        ratio = typedArray.getFloat(R.styleable.RatioView_ratio, -1);
        percentHorizontal = typedArray.getFloat(R.styleable.RatioView_percentHorizontal, -1);
        offset = typedArray.getDimensionPixelOffset(R.styleable.RatioView_offset, 0);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio == -1 && percentHorizontal == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // For example, with an available width of 1000, percentHorizontal 0.5, ratio 0.75 and
        // offset 10, width becomes 500 and the exact specs are 490 wide and 365 tall. A negative
        // percentage keeps the full width.
        width = (int) (width * (percentHorizontal < 0 ? 1 : percentHorizontal));
        if (ratio != -1) {
            int widthSpec = MeasureSpec.makeMeasureSpec(width - offset, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio) - offset, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        } else {
            int widthSpec = MeasureSpec.makeMeasureSpec(width - offset, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightMeasureSpec);
        }
    }
}
