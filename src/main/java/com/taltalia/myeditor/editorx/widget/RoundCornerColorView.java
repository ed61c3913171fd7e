/*
 * Fills its whole measured area with one solid colour as a rounded rectangle. The corner radius
 * comes from an XML attribute or setRadius, and the colour only from setColor. Both setters store
 * the value and request a redraw, and onDraw reads them each time.
 */
package com.taltalia.myeditor.editorx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.R;

public final class RoundCornerColorView extends View {
    /**
     * The paint keeps Android's default black until setColor is called.
     */
    private final Paint mPaint = new Paint();
    /**
     * Pixel radius used for both the x and y corners; zero gives square corners.
     */
    private int radius;

    public RoundCornerColorView(Context context) {
        super(context);
    }

    public RoundCornerColorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    public RoundCornerColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }

    /**
     * getDimensionPixelSize converts dp or sp values to whole pixels, and a missing attribute
     * leaves the radius at 0.
     */
    private void readAttributes(AttributeSet attributeSet) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RoundCornerColorView);
        if (ta == null) {
            return;
        }
        radius = ta.getDimensionPixelSize(R.styleable.RoundCornerColorView_rccv_radius, 0);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        canvas.drawRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), radius
                , radius, mPaint);
    }

    public final void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public final void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

}
