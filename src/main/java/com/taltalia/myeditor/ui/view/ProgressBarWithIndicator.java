/*
 * Draws the stock horizontal bar, then paints the percentage text above the end of the progress.
 * The text sits inside the top padding, which the constructor makes at least 16dp so it has room.
 * Both methods fall back to a maximum of 100 when getMax() is not positive, which keeps the
 * division valid.
 */
package com.taltalia.myeditor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar (0..100) with an indicator: the current percentage is drawn as text
 * that follows the end of the progress.
 */
public class ProgressBarWithIndicator extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBarWithIndicator(Context context) {
        this(context, null);
    }

    public ProgressBarWithIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressBarWithIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        setMax(100);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        int pad = (int) (16 * density);
        setPadding(getPaddingLeft(), Math.max(getPaddingTop(), pad), getPaddingRight(), getPaddingBottom());
        setMinimumHeight(2 * pad);
    }

    /** The text of the indicator: the progress as a percentage of the maximum. */
    private String getIndicatorText() {
        // Integer arithmetic truncates: progress 37 of max 200 shows 18%, not 18.5%.
        int max = getMax() > 0 ? getMax() : 100;
        return (getProgress() * 100 / max) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getIndicatorText();
        int max = getMax() > 0 ? getMax() : 100;
        int barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float textWidth = textPaint.measureText(text);
        // Centres the text on the end of the progress, then clamps it inside the padding, so at 0%
        // it starts at the left padding instead of hanging off the edge.
        float x = getPaddingLeft() + barWidth * getProgress() / (float) max - textWidth / 2f;
        x = Math.max(getPaddingLeft(), Math.min(x, getWidth() - getPaddingRight() - textWidth));
        // The baseline is raised by the descent, so the glyphs sit wholly in the top padding,
        // above the bar.
        canvas.drawText(text, x, getPaddingTop() - textPaint.descent(), textPaint);
    }
}
