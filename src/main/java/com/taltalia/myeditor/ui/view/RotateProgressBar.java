/*
 * Lays out a ProgressBar with width and height swapped and draws it turned by the right angle
 * given to setDegree. onMeasure measures with swapped specs and swaps the result back.
 * onSizeChanged gives the superclass the unrotated size for 90 and 270, and onDraw rotates and
 * translates the canvas so the turned bar lands inside the view.
 */
package com.taltalia.myeditor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RotateProgressBar extends ProgressBar {

    protected int degree = 0;

    protected int barLength = 200;
    protected int barWidth = 21;

    public RotateProgressBar(Context context) {

        super(context);
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public RotateProgressBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas c) {
        synchronized (this) {
            switch (this.degree) {
                case 90:
                    // Each rotate is followed by a translate that brings the turned drawing back
                    // into the view's bounds.
                    c.rotate(-90f);
                    c.translate(-(float) getHeight(), 0f);
                    break;
                case 180:
                    c.rotate(180);
                    c.translate(-(float) getWidth(), -(float) getHeight());
                    break;
                case 270:
                    c.rotate(90f);
                    c.translate(0f, -(float) getWidth());
                    break;
                case 0:
                    c.rotate(0f);
                    c.translate(0f, 0f);
            }
            super.onDraw(c);
        }
    }

    @Override
    protected void onMeasure(int ws, int hs) {
        synchronized (this) {
            // Swapping both the specs and the result yields a transposed size whatever the degree.
            super.onMeasure(hs, ws);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (degree == 90 || degree == 270) {
            super.onSizeChanged(h, w, oldh, oldw);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setBarParams(int barLength, int barWidth) {
        this.barLength = barLength;
        this.barWidth = barWidth;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    @Override
    public void setProgress(int progress) {
        synchronized (this) {
            super.setProgress(progress);
            // Re-runs size handling with the current size so the superclass recomputes its
            // size-dependent layout in the rotated frame before the redraw.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            invalidate();
        }
    }
}
