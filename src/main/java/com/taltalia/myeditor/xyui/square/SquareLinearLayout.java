/*
 * A LinearLayout that measures itself and its children as a square whose side is the width its
 * parent allows.
 */
package com.taltalia.myeditor.xyui.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class SquareLinearLayout
        extends LinearLayout {
    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Measures the children as a square whose side is the measured width
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default sizes with a minimum of 0 are recorded first, so that getMeasuredWidth reflects
        // the width spec. For example, an offer of 240 by 400 gives 240.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // The mode is EXACTLY, so super measures the children against a 240x240 box and sets that
        // box as the final size.
        int squareSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824);
        super.onMeasure(squareSpec, squareSpec);
    }

}
