/*
 * Draws export progress as a line that grows clockwise around the view's border: top edge, right
 * edge, bottom edge, then left edge. Each edge gets a share of the 0 to 100 range in proportion to
 * its length, computed once the view is measured.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

public class ExportProgressBar extends View {

    private Paint mPaint;
    private Paint progressPaint;

    private Rect barRect = new Rect();
    private int barWidth;
    private int barHeight;

    private int progress;
    /**
     * Progress units given to each horizontal edge. Each vertical edge gets 50 minus this value,
     * so the four edges add up to 100.
     */
    private int threshold; // 用于分段近似计算图形边长

    /**
     * Stays false until a measure pass yields a positive width and height, and drawing is skipped
     * until then.
     */
    private boolean measured;

    public ExportProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public ExportProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ExportProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        int mPaintColor = getResources().getColor(R.color.black_p06);
        int progressColor = getResources().getColor(R.color.white);
        // An 8 dp stroke. Lines are drawn along the border, so part of each stroke falls outside
        // the view.
        int progressStroke = DisplayUtils.dpToPixelByDeviceDensity(8.0F);
        mPaint = new Paint();
        mPaint.setColor(mPaintColor);
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressStroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At 100 nothing is drawn, not even the background rectangle, so the bar disappears when
        // the export completes.
        if (progress == 100) {
            return;
        }
        if (!measured) {
            return;
        }
        canvas.drawRect(barRect, mPaint);
        // Progress runs clockwise from the top-left corner: top, right, bottom, left edge.
        int leftSpace = progress;
        // The edges are filled from the last one back. Example: width 300 and height 100 give
        // threshold 37. At progress 60 the left edge gets nothing, the bottom gets 10 units (about
        // 81 px from the right), and the right edge and top are drawn in full.
        int leftSide = leftSpace - 50 - threshold;
        if (leftSide > 0) {
            float height = barHeight;
            canvas.drawLine(0.0F, height, 0.0F, height - leftSide * height / (50 - threshold), progressPaint);
            leftSpace -= leftSide;
        }

        // After the left edge's share is removed, at most 50 plus threshold remains. The part
        // above 50 belongs to the bottom edge, drawn right to left.
        int bottomSide = leftSpace - 50;
        if (bottomSide > 0) {
            float width = barWidth;
            float height = barHeight;
            canvas.drawLine(width, height, width - bottomSide * width / threshold, height, progressPaint);
            leftSpace -= bottomSide;
        }

        // At most 50 units remain here. The part above threshold fills the right edge from the top
        // down.
        int rightSide = leftSpace - threshold;
        if (rightSide > 0) {
            float width = barWidth;
            canvas.drawLine(width, 0.0F, width, (float) barHeight * rightSide / (50 - threshold), progressPaint);
            leftSpace -= rightSide;
        }

        // The remaining 0 to threshold units scale across the top edge from the left.
        canvas.drawLine(0.0F, 0.0F, (float) barWidth * leftSpace / threshold, 0.0F, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        barWidth = getMeasuredWidth();
        barHeight = getMeasuredHeight();
        if (barHeight > 0 && barWidth > 0) {
            barRect.set(0, 0, barWidth, barHeight);
            // Splits 50 units in proportion to width over the perimeter half. For 300 by 100 that
            // is 15000 / 400 = 37 in integer division.
            threshold = barWidth * 50 / (barWidth + barHeight);
            measured = true;
        }
    }

    /**
     * Redraws at once. Values are used as given, with 0 to 100 as the expected range.
     */
    public void setCurProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
