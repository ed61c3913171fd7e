/*
 * Draws a translucent pie over its own bounds that shrinks clockwise from twelve o'clock as
 * progress rises. setProgress stores the value and invalidates, so onDraw rebuilds the wedge from
 * the current progress on each draw.
 */
package com.taltalia.myeditor.editorx.widget.magic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressView2 extends View {
    private Paint mPaint = new Paint();
    private int mProgress;//进度
    private RectF rectF = new RectF();

    public RoundProgressView2(Context context) {
        super(context);
        init(context, null);
    }

    public RoundProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundProgressView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setAntiAlias(true);

        // setAlpha replaces the alpha byte that setColor just set, so it must come after setColor
        // or it would be overwritten.
        mPaint.setColor(0xff020202);
        mPaint.setAlpha(0x99);
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval spans three times the view's width and height and is centred on the view, so
        // the wedge reaches past the corners and the view's bounds clip it to a full rectangle.
        rectF.left =  -getWidth();
        rectF.top =  -getHeight();
        rectF.right =  getWidth()*2;
        rectF.bottom = getHeight()*2;
        // The start angle is progress as a fraction of 360 minus 90, and the sweep is what is
        // left. For example, progress 25 starts at 0 degrees (three o'clock) and sweeps 270
        // degrees; 0 covers the whole view and 100 draws nothing.
        canvas.drawArc(rectF ,(float)mProgress/100*360-90,360-(float)mProgress/100*360,true,mPaint);
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }
}
