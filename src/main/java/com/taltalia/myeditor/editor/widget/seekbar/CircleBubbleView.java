/*
 * Draws a teardrop-shaped bubble with centred text. Its size is fixed once from a sample string at
 * construction. setProgress only replaces the text and redraws, so text longer than the sample is
 * not re-measured.
 */
package com.taltalia.myeditor.editor.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.taltalia.myeditor.util2.DisplayUtils;

public class CircleBubbleView extends View {
    private Context mContext;
    private int textColor;
    private int bubbleColor;
    private float textSize;
    private float textHeight;
    private float bubbleHeight;
    private float bubbleWidth;
    private Paint mPaint;
    private Path bubblePath;
    private String text;

    /**
     * The sample text only sets the size. Nothing is shown until setProgress supplies the text
     * that onDraw uses.
     */
    CircleBubbleView(Context context, float textSize, int textColor,
                     int bubbleColor, String exampleText) {
        super(context, null, 0);
        mContext = context;
        this.textSize = textSize;
        this.textColor = textColor;
        this.bubbleColor = bubbleColor;
        measureAndInit(exampleText);
    }

    private void buildBubblePath() {
        bubblePath = new Path();
        RectF arc = new RectF(0, 0, bubbleWidth, bubbleWidth);
        // Uses Android's clockwise angles. The arc starts at the lower-left (135°) and sweeps 270°
        // over the top to the lower-right. The line to the bottom centre then closes the bubble
        // into a point.
        bubblePath.arcTo(arc, 135, 270);
        bubblePath.lineTo(bubbleWidth / 2, bubbleHeight);
        bubblePath.close();
    }


    private void measureAndInit(String text) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(textSize);

        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        // The width is the text's width plus 4dp, raised to at least 36dp. For example, text 20px
        // wide at density 2 gives 28px, which is raised to 72px. The height is then 86.4px, and
        // onMeasure truncates it to 86.
        bubbleWidth = rect.width() + DisplayUtils.dpToPixelRounded(mContext, 4);
        int minBubbleWidth = DisplayUtils.dpToPixelRounded(mContext, 36);
        if (bubbleWidth < minBubbleWidth) {
            bubbleWidth = minBubbleWidth;
        }
        textHeight = rect.height();
        bubbleHeight = bubbleWidth * 1.2f;
        buildBubblePath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(bubbleColor);
        canvas.drawPath(bubblePath, mPaint);
        mPaint.setColor(textColor);
        // Centres the text horizontally, because the paint uses CENTER alignment. A quarter of the
        // text height is added below the bubble's middle to place the baseline.
        canvas.drawText(text, bubbleWidth / 2, bubbleHeight / 2 + textHeight / 4, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) bubbleWidth, (int) (bubbleHeight));

    }


    void setProgress(String progress) {
        text = progress;
        invalidate();
    }
}
