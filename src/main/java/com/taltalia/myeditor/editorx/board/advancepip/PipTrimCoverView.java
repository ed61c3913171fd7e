/*
 * Draws a fixed trim frame for a picture-in-picture clip: two dark handle blocks at the left and
 * right edges, an outlined box between them, and a vertical marker line. All three shapes share
 * one vertical band of height handleHeight, centred in the view. setProgress stores a fraction and
 * asks for a redraw, and onDraw maps that fraction onto the span between the two handles.
 */
package com.taltalia.myeditor.editorx.board.advancepip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;

public class PipTrimCoverView extends View {

    /**
     * Field initializers run after the View super constructor returns, so getContext() already
     * gives the context passed in; each value is what dpToPixel returns for the given dp amount.
     */
    protected float handleWidth = DisplayUtils.dpToPixel(getContext(), 32f);
    protected float handleHeight = DisplayUtils.dpToPixel(getContext(), 70f);
    protected float lineHeight = DisplayUtils.dpToPixel(getContext(), 92f);

    private float progress;
    /**
     * The three paints are set up the same way in every constructor and reused on each onDraw
     * call; rectF is one scratch rectangle that is rewritten for each shape.
     */
    private Paint strokePaint = new Paint();
    private Paint shadePaint = new Paint();
    private Paint linePaint = new Paint();
    private RectF rectF = new RectF();

    public PipTrimCoverView(Context context) {
        super(context);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 2f));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xffe6e6e6);

        shadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // setColor also replaces the alpha with the color's own 0xff, so setAlpha must come after
        // it for the blocks to stay at 0xcc opacity.
        shadePaint.setColor(0xff000000);
        shadePaint.setAlpha(0xcc);

        linePaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xffe6e6e6);
        linePaint.setShadowLayer(DisplayUtils.dpToPixel(getContext(), 4f), 0, 0, 0x4d000000);
    }

    public PipTrimCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokePaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 2f));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xffe6e6e6);

        shadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadePaint.setColor(0xff000000);
        shadePaint.setAlpha(0xcc);

        linePaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xffe6e6e6);
        linePaint.setShadowLayer(DisplayUtils.dpToPixel(getContext(), 4f), 0, 0, 0x4d000000);
    }

    public PipTrimCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 2f));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xffe6e6e6);

        shadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadePaint.setColor(0xff000000);
        shadePaint.setAlpha(0xcc);

        linePaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xffe6e6e6);
        linePaint.setShadowLayer(DisplayUtils.dpToPixel(getContext(), 4f), 0, 0, 0x4d000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Top and bottom are set once here and reused by all three rectangles, which centres a
        // band of handleHeight in the view.
        rectF.top = (getHeight() - handleHeight) / 2;
        rectF.bottom = (getHeight() + handleHeight) / 2;

        rectF.left = 0;
        rectF.right = handleWidth;
        canvas.drawRect(rectF, shadePaint);

        rectF.left = getWidth() - handleWidth;
        rectF.right = getWidth();
        canvas.drawRect(rectF, shadePaint);

        rectF.left = handleWidth;
        rectF.right = getWidth() - handleWidth;
        // A stroke is centred on the rectangle's edge, so pulling each side in by half the stroke
        // width keeps the whole outline between the handles and inside the band.
        rectF.inset(strokePaint.getStrokeWidth() / 2, strokePaint.getStrokeWidth() / 2);
        canvas.drawRect(rectF, strokePaint);

        // With width 400 and handleWidth 32, progress 0 gives x = 32, 0.5 gives 0.5 * 336 + 32 =
        // 200, and 1 gives 368; values outside 0 to 1 are not clamped and land over a handle or
        // past the edge.
        float x = progress * (getWidth() - handleWidth * 2) + handleWidth;
        canvas.drawLine(x, (getHeight() - handleHeight) / 2, x, (getHeight() + handleHeight) / 2, linePaint);
    }

    /**
     * invalidate schedules a redraw, so the marker moves on the next frame after each call.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

}
