/*
 * Draws a round progress indicator. It always draws a faint white track circle. When `showArc` is
 * true, it also draws a white arc that starts at twelve o'clock and runs clockwise in proportion
 * to a 0–100 progress value, with a dot at the arc's end. Callers give the size to the
 * constructor, then set radius, stroke width and progress before the next draw.
 */
package com.taltalia.myeditor.editor.export;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

class RingProgressDrawable extends Drawable {

    private Paint mPaint;

    private Paint progressPaint;
    private Paint dotPaint;
    private float strokeWidth;
    private float radius;
    private float size;
    private int mProgress;
    private boolean showArc;

    public RingProgressDrawable(int size){
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        // An alpha of 33 out of 255 makes the track a dim version of the white progress arc.
        mPaint.setAlpha(33);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(true);
        this.size = size;
        this.mProgress = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // The centre is offset by the stroke width, matching the offset used for the dot below.
        canvas.drawCircle(size/2 + strokeWidth, size/2 + strokeWidth, radius - strokeWidth, mPaint);
        if(showArc) {
            RectF rProgress = new RectF(strokeWidth + strokeWidth, strokeWidth + strokeWidth, size, size);
            // Integer math truncates the sweep: progress 50 gives 180 degrees, and progress 33
            // gives 11880/100 = 118 degrees.
            int arc = mProgress * 360 / 100;
            // On Android, angles run clockwise from three o'clock, so a start angle of 270 puts
            // the arc's start at the top.
            canvas.drawArc(rProgress, 270, arc, false, progressPaint);

            // Dot at the end of the progress arc
            double a = radius - strokeWidth;
            double rad = (arc * Math.PI) / 180;
            float x = (float) (a * (Math.sin(rad)));
            // At arc 0, x is 0 and y is size/2 minus a, which is the top point. At arc 90, x is a
            // and y is size/2, which is the rightmost point.
            float y = (float) ((size/2) - (a * (Math.cos(rad))));
            // The dot's radius is twice the stroke width, so it stands out from the arc line.
            canvas.drawCircle(x + size / 2 + strokeWidth, y + strokeWidth, strokeWidth * 2, dotPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the track paint takes this alpha; the arc and dot stay opaque.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public void setProgress(int progress){
        // The value is not clamped, so values above 100 make the sweep and the dot pass a full
        // turn.
        this.mProgress = progress;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Only the two stroked paints get the width; the dot paint fills its circle.
        mPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
    }
}
