/*
 * Draws a rounded-rectangle outline that fills the view's bounds, used as a selection frame.
 * Radius and stroke width are converted from dp to pixels when the view is created, and setColor
 * changes the stroke colour and asks for a redraw.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * @class FilterSpecialSelectView
 * @remark 用来呈现特效选中的一个边框view
 */
public class FilterSpecialSelectView extends View {

    /**
     * 4 dp in pixels, truncated; at density 3 this is 12 px.
     */
    private int radius = (int) (4 * getResources().getDisplayMetrics().density); //特效选中的框的圆角半径
    /**
     * 2 dp in pixels, truncated; at density 3 this is 6 px.
     */
    private int strokeWidth = (int) (2 * getResources().getDisplayMetrics().density);
    private RectF rectF = new RectF(); //一个矩形区域
    private Paint paint = new Paint(); //画笔

    public FilterSpecialSelectView(Context context) {
        super(context);

        // Each constructor sets up the same stroke-only paint.
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public FilterSpecialSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public FilterSpecialSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getWidth();
        rectF.bottom = getHeight();

        // A stroke is centred on the path, so insetting by half its width keeps the outer edge
        // inside the view: a 6 px stroke insets 3 px per side. Integer division makes a 5 px
        // stroke inset 2 px.
        rectF.inset(strokeWidth / 2, strokeWidth / 2);

        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    /**
     * 设置画笔颜色
     *
     * @param color 颜色
     */
    public void setColor(int color) {
        paint.setColor(color);
        // Requests a redraw so the new colour is used on the next onDraw.
        invalidate();
    }
}
