/*
 * Draws the bar from the state that the setters store. Each setter clamps negative values to 0 and
 * calls invalidate, so onDraw repaints with the new total, position or touch flag. Nothing is
 * drawn from touch input here: the touching state has to be set from outside.
 */
package com.taltalia.myeditor.editorx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin playback progress bar under the preview: a track, the played part, and a thicker bar
 * while the user drags on the touch area above it. Times are milliseconds.
 */
public class SmallProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int totalProgress;
    private int curProgress;
    private boolean touching;

    public SmallProgressView(Context context) {
        this(context, null);
    }

    public SmallProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(64, 255, 255, 255));
        progressPaint.setColor(Color.WHITE);
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = Math.max(0, totalProgress);
        invalidate();
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = Math.max(0, curProgress);
        invalidate();
    }

    public int getCurProgress() {
        return curProgress;
    }

    public void setIsTouching(boolean touching) {
        this.touching = touching;
        invalidate();
    }

    public boolean isTouching() {
        return touching;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // The bar is 2 dp thick, or 4 dp while touching, and is centred vertically in the view's
        // height.
        float barHeight = (touching ? 4 : 2) * density;
        float top = (getHeight() - barHeight) / 2f;
        canvas.drawRect(0, top, getWidth(), top + barHeight, trackPaint);
        // With a total of zero only the track is drawn, which avoids dividing by zero.
        if (totalProgress > 0) {
            // The fraction is capped at 1, so a position past the total just fills the width. For
            // example, 3000 of 12000 on a width of 400 fills 100 px.
            float fraction = Math.min(1f, curProgress / (float) totalProgress);
            canvas.drawRect(0, top, getWidth() * fraction, top + barHeight, progressPaint);
        }
    }
}
