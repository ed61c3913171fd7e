/*
 * A FrameLayout that measures itself and its children as a square whose side is the width its
 * parent allows.
 */
package com.taltalia.myeditor.xyui.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SquareFrameLayout
        extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);

    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Measures the children as a square whose side is the measured width
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records default sizes from the specs with a minimum of 0, then reads back the width. For
        // example, an offer of 300 wide by 500 high gives 300.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // 1073741824 is the EXACTLY mode bit, so children get exactly that width in both
        // directions. super then overwrites the measured size with the square.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824);
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

}
