/*
 * Draws a music trim track as a full-width waveform image, then a dark fill with a highlighted
 * waveform image clipped to the selected range, and then a rounded label giving the selection's
 * duration. The selection comes from bean: startOffset and length divided by scale give its pixel
 * position and width. Both waveform bitmaps share one matrix, built once in initPaints.
 * dispatchDraw recomputes the selection's left edge before the base drawing and the label, which
 * reads it.
 */
package com.taltalia.myeditor.timeline.fixed.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;

public class MusicTrimTimeline extends MusicTrimBaseTimeline {

    private float textBaseline;
    private Paint textPaint;
    private float textHeight;
    /**
     * Field initializers run after the base constructor returns, so getContext() is already usable
     * for these dp-to-pixel conversions.
     */
    private final float labelWidth = DisplayUtils.dpToPixel(getContext(), 28);
    private final float labelHeight = DisplayUtils.dpToPixel(getContext(), 14);
    private final float labelPadding = DisplayUtils.dpToPixel(getContext(), 2);
    private final float labelRadius = DisplayUtils.dpToPixel(getContext(), 2);
    private float regionLeft;
    private float regionRight;


    public MusicTrimTimeline(Context context) {
        super(context);
        initPaints();
    }

    public MusicTrimTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MusicTrimTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private Bitmap waveBitmapPositive;
    private Bitmap waveBitmapNegative;
    private Matrix waveMatrix;

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        textHeight = textMetrics.descent - textMetrics.ascent;
        // With ascent -10 and descent 3, textHeight is 13 and textBaseline is 6.5 - 3 = 3.5, which
        // drawDurationLabel subtracts from textHeight to place the baseline.
        textBaseline = (textMetrics.descent - textMetrics.ascent) / 2 - textMetrics.descent;

        waveBitmapPositive = BitmapFactory.decodeResource(getResources(), R.drawable.audio_trim_timeline_wave_p);
        waveBitmapNegative = BitmapFactory.decodeResource(getResources(), R.drawable.audio_trim_timeline_wave_n);

        int bitmapWidth = waveBitmapPositive.getWidth();
        int bitmapHeight = waveBitmapPositive.getHeight();

        // The bitmap is stretched to the width between the paddings and to the track height, e.g.
        // screenWidth 1080, padding 40 and a 500px-wide bitmap give scaleX 2.
        float scaleX = (screenWidth - horizontalPadding * 2) / (float) bitmapWidth;
        float scaleY = trackHeight / (float) bitmapHeight;

        waveMatrix = new Matrix();
        // The scale is applied first and the translate after it, so the offset stays in pixels and
        // is not itself scaled, placing the image's corner at (horizontalPadding, trackTop).
        waveMatrix.preScale(scaleX, scaleY);
        // 设置原点
        waveMatrix.postTranslate(horizontalPadding, trackTop);
    }


    private void drawDurationLabel(Canvas canvas) {
        // The label is skipped when the selection is narrower than the label plus padding on both
        // sides (28dp + 2 × 2dp = 32dp), so it never overflows a short range.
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
        // Text starts one padding inside the box, and its baseline sits at rect.top + padding +
        // (textHeight - textBaseline).
        canvas.drawText(lengthString, regionLeft + labelPadding + labelPadding, rect.top + labelPadding + textHeight - textBaseline, textPaint);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        paint.setColor(0xFF0000FF);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawBitmap(waveBitmapNegative, waveMatrix, paint);


        rect.left = horizontalPadding + bean.startOffset / scale;
        rect.top = trackTop;
        rect.right = rect.left + bean.length / scale;
        rect.bottom = rect.top + trackHeight;
        // The canvas state is saved before clipping and restored after, so the clip to the
        // selected range does not limit later drawing such as the duration label.
        canvas.save();
        // highlight the selected range
        canvas.clipRect(rect);
        paint.setColor(0xFF212121);
        canvas.drawRect(rect, paint);


        // Drawn over the same area as the negative image, but only the part inside the clip shows,
        // so the selected range looks highlighted.
        canvas.drawBitmap(waveBitmapPositive, waveMatrix, paint);

        canvas.restore();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bean == null) {
            return;
        }
        // Must run before super.dispatchDraw and drawDurationLabel, which position the label from
        // regionLeft.
        regionLeft = horizontalPadding + bean.startOffset / scale;
        regionRight = bean.length / scale + regionLeft;

        super.dispatchDraw(canvas);




        // Called after the base drawing so the label is painted on top of the track.
        drawDurationLabel(canvas);
    }

}
