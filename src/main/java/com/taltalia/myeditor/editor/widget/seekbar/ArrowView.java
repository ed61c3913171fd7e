/*
 * Draws a filled downward-pointing triangle of fixed size, 12dp wide and 7dp tall. Its color comes
 * only through setColor, which IndicatorPopup uses to match the indicator's background.
 */
package com.taltalia.myeditor.editor.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.util2.DisplayUtils;

public class ArrowView extends View {

    private final int mWidth;

    private final int mHeight;

    private final Paint mPaint;

    private final Path arrowPath;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWidth = DisplayUtils.dpToPixelRounded(context, 12);
        mHeight = DisplayUtils.dpToPixelRounded(context, 7);
        arrowPath = new Path();
        // The path runs from the top-left corner to the top-right corner and then down to the
        // bottom centre, so the tip points down at the thumb.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(mWidth, 0);
        arrowPath.lineTo(mWidth / 2f, mHeight);
        arrowPath.close();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view always takes exactly the arrow's pixel
        // size.
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }


    void setColor(int color) {
        mPaint.setColor(color);
        // Redraws with the new color.
        invalidate();
    }
}
