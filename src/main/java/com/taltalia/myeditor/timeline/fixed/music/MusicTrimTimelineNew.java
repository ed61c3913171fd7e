/*
 * Draws a music trim track whose waveform is a row of evenly spaced vertical bars built from
 * sample heights, rather than from a bitmap. setWaveform downsamples the caller's samples to one
 * value per bar and triggers a redraw. drawContent paints the bars twice: once in dark blue across
 * the full width, then clipped to the selected range over a track-coloured fill. dispatchDraw
 * computes the selection's left edge first, then draws a rounded duration label over the track.
 * The bar count fixed in initPaints sizes both the sample array and the line-point buffer, so the
 * two must stay in step.
 */
package com.taltalia.myeditor.timeline.fixed.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;

public class MusicTrimTimelineNew extends MusicTrimBaseTimeline {
    
    private float textBaseline;
    private Paint textPaint;
    private float textHeight;
    private final float labelWidth = DisplayUtils.dpToPixel(getContext(), 32);
    private final float labelHeight = DisplayUtils.dpToPixel(getContext(), 15);
    private final float labelPadding = DisplayUtils.dpToPixel(getContext(), 2);
    private final float labelRadius = DisplayUtils.dpToPixel(getContext(), 2);
    private float regionLeft;
    private float regionRight;

    private Paint linePaint;
    private final float lineWidth2 = DisplayUtils.dpToPixel(getContext(), 1.5f);
    /**
     * Bars are spaced lineWidth2 + lineGap apart, i.e. 3.5dp from one bar to the next.
     */
    private final float lineGap = DisplayUtils.dpToPixel(getContext(), 2f);

    public MusicTrimTimelineNew(Context context) {
        super(context);
        initPaints();
    }

    public MusicTrimTimelineNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MusicTrimTimelineNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        textHeight = textMetrics.descent - textMetrics.ascent;
        textBaseline = (textMetrics.descent - textMetrics.ascent) / 2 - textMetrics.descent;

        linePaint = new Paint();

        // One bar fits per bar pitch across the padded width, e.g. 1000px at density 2 gives 1000
        // / 7 = 142 bars; this replaces the 90 set at declaration.
        pointCount = (int) ((screenWidth - horizontalPadding * 2) / (lineWidth2 + lineGap));

        // Each bar is one line segment with two endpoints of (x, y), so four floats per bar.
        linePoints = new float[pointCount * 2 * 2];

    }

    private void drawDurationLabel(Canvas canvas) {
        if (bean.length / scale < labelWidth + labelPadding * 2) {
            return;
        }
        paint.setColor(0x99000000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = regionLeft + labelPadding;
        rect.top = trackTop + trackHeight - barThickness - labelPadding - labelHeight;
        rect.right = rect.left + labelWidth;
        rect.bottom = rect.top + labelHeight;
        canvas.drawRoundRect(rect, labelRadius, labelRadius, paint);

        textPaint.setColor(0xFFFFFFFF);
        String lengthString = TimeFormatUtil.formatTime(bean.length, 1000);
        canvas.drawText(lengthString, regionLeft + labelPadding + labelPadding, rect.top + labelPadding + textHeight - textBaseline, textPaint);
    }

    /**
     * @param lineColor 波形线颜色
     */
    private void drawWaveform(Canvas canvas, int lineColor) {

        // Nothing is drawn until setWaveform has supplied samples.
        if (values2 == null) {
           return;
        }
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);

        cursorX = horizontalPadding + lineWidth2;

        i = 0;
        // 索引指向linePoints数组
        pointIndex = 0;

        // Stops at the right padding edge or after pointCount bars, whichever comes first.
        while (cursorX <= screenWidth - horizontalPadding + lineWidth2) {
            if (i < pointCount) {
                heightValue = values2[i++];
                // Bars are centred vertically: with trackHeight 100, trackTop 20 and height 0.5,
                // the bar runs from 45 to 95 around the centre 70; a value of 1 fills the track.
                lineTop = (trackHeight * (1 - heightValue)) / 2 + trackTop;
                lastY = trackHeight * heightValue + lineTop;
                // 开始位置
                linePoints[pointIndex++] = cursorX;
                linePoints[pointIndex++] = lineTop;
                linePoints[pointIndex++] = cursorX;
                linePoints[pointIndex++] = lastY;
                cursorX += lineWidth2 + lineGap;
            } else {
                break;
            }
        }

        // The whole buffer is drawn in a single call with the stroke width taken from lineWidth.
        canvas.drawLines(linePoints, linePaint);
    }

    /**
     * 画波形用
     */
    private float[] linePoints;
    private int pointCount = 90, i, pointIndex;
    private float cursorX = 0, heightValue, lineTop = 0, lastY = 0;


    @Override
    protected void drawContent(Canvas canvas) {
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(rect, paint);

        // Unselected bars are drawn across the full width first; the selected range then covers
        // them below.
        drawWaveform(canvas, 0xFF163370);


        rect.left = horizontalPadding + bean.startOffset / scale;
        rect.top = trackTop;
        rect.right = rect.left + bean.length / scale;
        rect.bottom = rect.top + trackHeight;
        canvas.save();
        // Limits the fill and the second bar pass to the selected range, so only bars inside it
        // turn blue; restore afterwards removes the clip.
        canvas.clipRect(rect);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.veds_color_bg_track_5));
        canvas.drawRect(rect, paint);

        drawWaveform(canvas, ContextCompat.getColor(getContext(), R.color.veds_color_fill_blue_50));

        canvas.restore();


    }

    @Override
    protected int getBackgroundColor() {
        // Matches the fill of the selected range.
        return ContextCompat.getColor(getContext(), R.color.veds_color_bg_track_5);
    }

    public void setWaveform(Float[] values, int size) {
        if (values == null || size <= 0) {
            return;
        }
        // Inputs with fewer samples than bars are ignored, leaving any earlier waveform in place.
        if (size < pointCount) {
            return;
        }
        // Samples are picked at even intervals, e.g. size 300 and 100 bars give step 3, so indices
        // 0, 3, …, 297 are used.
        float step = size / (float) pointCount;
        try {
            values2 = new float[pointCount];
            float r = 0;
            for (int i = 0; i < pointCount; i++) {
                values2[i] = values[(int) r];
                debugLog.append(values2[i] + ", ");
                r += step;
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float[] values2;
    StringBuilder debugLog = new StringBuilder();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bean == null) {
            return;
        }
        // Must be computed before super.dispatchDraw and drawDurationLabel, which place the label
        // from regionLeft.
        regionLeft = horizontalPadding + bean.startOffset / scale;
        regionRight = bean.length / scale + regionLeft;

        super.dispatchDraw(canvas);




        drawDurationLabel(canvas);
    }
}
