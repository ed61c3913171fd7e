/*
 * Draws a ring progress indicator entirely in onDraw from its fields: a background circle, an arc
 * that runs clockwise from the top, and an optional centred percent label. Each setter stores its
 * value and calls postInvalidate, which schedules a redraw; no XML attributes are read.
 */
package com.weldelix.gallery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring: a full circle in circleColor with an arc in circleProgressColor for
 * progress / max, and optionally the percentage in the middle.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleColor = Color.LTGRAY;
    private int circleProgressColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private float textSize = 36f;
    private float roundWidth = 8f;
    private boolean textIsDisplayable = true;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the smaller side and is anchored at the top-left, since centre is used for
        // both x and y. A 200x100 view therefore draws its ring around (50,50).
        float centre = Math.min(getWidth(), getHeight()) / 2f;
        // The radius is inset by half the stroke so the stroke stays inside the view; with
        // roundWidth 8 and centre 50, the radius is 46.
        float radius = centre - roundWidth / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleColor);
        canvas.drawCircle(centre, centre, radius, paint);
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        paint.setColor(circleProgressColor);
        // The arc starts at -90 degrees (the top) and sweeps progress/max of a full turn, so 25 of
        // 100 sweeps 90 degrees. A max of 0 draws no arc instead of dividing by zero.
        canvas.drawArc(oval, -90, max <= 0 ? 0 : 360f * progress / max, false, paint);
        if (textIsDisplayable) {
            // The long multiply keeps progress * 100 from overflowing an int. The result
            // truncates, so 2 of 3 shows 66%.
            int percent = max <= 0 ? 0 : (int) (progress * 100L / max);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            String text = percent + "%";
            // The text is centred horizontally by its measured width. The baseline sits textSize /
            // 2 below the centre, which only roughly centres it vertically.
            canvas.drawText(text, centre - paint.measureText(text) / 2f, centre + textSize / 2f, paint);
        }
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // Zero is accepted; onDraw then shows no arc and 0%.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** Clamped to 0..max. */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        postInvalidate();
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        postInvalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
        postInvalidate();
    }
}
