package com.taltalia.myeditor.camera.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The recording progress bar of the portrait camera view under a duration limit: the recorded
 * length (pixels of the bar), a marker at the end of each clip, and a flashing cursor at the end
 * of the recorded part while the screen waits for the next clip.
 */
public class BackDeleteProgressBar extends View {
    private static final long FLASH_INTERVAL = 500L;
    private final Paint progressPaint = new Paint();
    private final Paint markerPaint = new Paint();
    private final Paint cursorPaint = new Paint();
    private final ArrayList<Integer> markers = new ArrayList<>();
    private int progress;
    private boolean markersVisible = true;
    private boolean flashing;
    private boolean cursorOn;

    private final Runnable flashRunnable = new Runnable() {
        @Override
        public void run() {
            if (!flashing) {
                return;
            }
            cursorOn = !cursorOn;
            invalidate();
            postDelayed(this, FLASH_INTERVAL);
        }
    };

    public BackDeleteProgressBar(Context context) {
        super(context);
        init();
    }

    public BackDeleteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        progressPaint.setColor(0xFFFF5A5F);
        markerPaint.setColor(Color.WHITE);
        cursorPaint.setColor(Color.WHITE);
    }

    /** The bar's length in pixels: the unit of progress and markers. */
    public int getMaxProgress() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    /** Clip ends in bar pixels; the recorded part reaches the last one. */
    public void setMarkers(ArrayList<Integer> positions) {
        markers.clear();
        if (positions != null) {
            markers.addAll(positions);
        }
        progress = markers.isEmpty() ? 0 : markers.get(markers.size() - 1);
        invalidate();
    }

    public void showMarkers() {
        markersVisible = true;
        invalidate();
    }

    public void hideMarkers() {
        markersVisible = false;
        invalidate();
    }

    /** No clips: no markers and nothing recorded. */
    public void clearMarkers() {
        markers.clear();
        progress = 0;
        invalidate();
    }

    /** Back to the clips recorded so far: the recorded part ends at the last marker. */
    public void resetMarkers() {
        markersVisible = true;
        progress = markers.isEmpty() ? 0 : markers.get(markers.size() - 1);
        invalidate();
    }

    public void startFlash() {
        if (flashing) {
            return;
        }
        flashing = true;
        cursorOn = true;
        removeCallbacks(flashRunnable);
        postDelayed(flashRunnable, FLASH_INTERVAL);
        invalidate();
    }

    public void stopFlash() {
        flashing = false;
        cursorOn = false;
        removeCallbacks(flashRunnable);
        invalidate();
    }

    public void reset() {
        stopFlash();
        clearMarkers();
        markersVisible = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (flashing) {
            removeCallbacks(flashRunnable);
            postDelayed(flashRunnable, FLASH_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flashRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int end = left + Math.min(progress, getMaxProgress());
        canvas.drawRect(left, top, end, bottom, progressPaint);
        if (markersVisible) {
            for (Integer marker : markers) {
                int x = left + marker;
                canvas.drawRect(x - 1, top, x + 1, bottom, markerPaint);
            }
        }
        if (flashing && cursorOn) {
            canvas.drawRect(end, top, end + 4, bottom, cursorPaint);
        }
    }
}
