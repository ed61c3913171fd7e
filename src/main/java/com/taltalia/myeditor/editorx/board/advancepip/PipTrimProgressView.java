/*
 * Draws one vertical marker line at a fractional position between two handle-width margins,
 * spanning lineHeight centred vertically. Drawing is gated by a visibility flag that starts false,
 * so nothing appears until setShow(true) is called; setProgress and setShow each store their value
 * and request a redraw.
 */
package com.taltalia.myeditor.editorx.board.advancepip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;

public class PipTrimProgressView extends View {

    /**
     * Uses the same 32 dp margin as the cover view's handles, so for equal widths the same
     * progress lands at the same x in both views.
     */
    protected float handleWidth = DisplayUtils.dpToPixel(getContext(), 32f);
    protected float lineHeight = DisplayUtils.dpToPixel(getContext(), 92f);
    private boolean isShow;
    private float progress;
    private Paint linePaint = new Paint();

    public PipTrimProgressView(Context context) {
        super(context);
        linePaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xffe6e6e6);
        // A round cap extends each end of the line by half the stroke width, so the drawn line is
        // slightly taller than lineHeight.
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setShadowLayer(DisplayUtils.dpToPixel(getContext(), 4f), 0, 0, 0x4d000000);
    }

    public PipTrimProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xffe6e6e6);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setShadowLayer(DisplayUtils.dpToPixel(getContext(), 4f), 0, 0, 0x4d000000);
    }

    public PipTrimProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xffe6e6e6);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setShadowLayer(DisplayUtils.dpToPixel(getContext(), 4f), 0, 0, 0x4d000000);
    }

    /**
     * Returns the last value passed to setProgress, unclamped, or 0 before any call.
     */
    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShow) {
            // For width 400 and handleWidth 32, progress 0.25 gives 0.25 * 336 + 32 = 116; unlike
            // the cover view's marker, this line spans lineHeight rather than handleHeight.
            float x = progress * (getWidth() - handleWidth * 2) + handleWidth;
            canvas.drawLine(x, (getHeight() - lineHeight) / 2, x, (getHeight() + lineHeight) / 2, linePaint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setShow(boolean show) {
        isShow = show;
        invalidate();
    }


}
