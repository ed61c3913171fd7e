/*
 * Draws a playback time readout centered in the view: the current time in a larger light paint, a
 * tenths-of-a-second suffix, a slash and the total time in smaller grey paints. The text sits over
 * a horizontal band that fades to transparent at both ends. setTimes formats the strings and
 * invalidates. onDraw measures font metrics once, using the provider's typeface, then lays the
 * pieces out around the view's horizontal center. The band's rectangle and gradient shader are
 * cached and rebuilt only when the computed band width differs from lastWidth, which onSizeChanged
 * resets.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;
import com.weldelix.gallery.widget.kit.supertimeline.util.TimeFormatter;

public class CurTimeView extends View {

    /**
     * Gap in pixels between the pieces of text; it also drops the smaller texts' baseline slightly
     * below the centered one.
     */
    protected int space = (int) DisplayUtils.dpToPixel(getContext(), 1);
    /**
     * Width of the fade at each end of the background band; the band extends this far past the
     * text on both sides.
     */
    protected int padding = (int) DisplayUtils.dpToPixel(getContext(), 24);
    private Paint mainPaint;
    private Paint subPaint;
    private Paint separatorPaint;
    private long currentTime = 0;
    private long totalTime;
    private float mainTextAscent;
    private float subTextAscent;
    private float mainShortWidth, mainLongWidth;
    private float subShortWidth, subLongWidth;
    private float dotWidth, slashWidth;
    private String currentTimeText;
    private Paint gradientPaint;
    private String millisText;
    private String totalTimeText;
    /**
     * True until the first onDraw, which reads the typeface and caches ascents and widths, so the
     * provider is consulted only once.
     */
    private boolean needsMetrics;
    private RectF maskRect;
    /**
     * Band width used for the cached shader; -1 never equals a real width, so the next draw
     * rebuilds the band.
     */
    private float lastWidth;
    private TimeLineProvider typefaceProvider;

    public CurTimeView(Context context, TimeLineProvider typefaceProvider) {
        super(context);
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(0xFFE6E6E6);
        mainPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
        subPaint = new Paint();
        separatorPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(0xFFB3B3B3);
        subPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics()));
        separatorPaint.setAntiAlias(true);
        separatorPaint.setColor(0xFFB3B3B3);
        separatorPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics()));
        gradientPaint = new Paint();
        maskRect = new RectF();
        gradientPaint.setAntiAlias(true);
        needsMetrics = true;
        currentTimeText = "00:00";
        millisText = ".0";
        totalTimeText = "00:00";
        lastWidth = -1;
        this.typefaceProvider = typefaceProvider;
        init();
    }

    private void init() {

    }

    public void setTimes(long currentTime, long totalTime) {
        this.totalTime = totalTime;
        this.currentTime = currentTime;
        currentTimeText = TimeFormatter.formatDuration(currentTime);
        // Keeps only the tenths digit: for 12345 ms, 345 / 100 gives 3, so the suffix is ".3".
        millisText = "." + (currentTime % 1000) / 100;
        totalTimeText = TimeFormatter.formatDuration(totalTime);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band's position depends on the view width, which the width comparison in onDraw does
        // not see, so resetting here forces a rebuild on the next draw.
        lastWidth = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsMetrics) {
            needsMetrics = false;
            mainPaint.setTypeface(typefaceProvider.getTypeface());
            Paint.FontMetrics mainFontMetrics = mainPaint.getFontMetrics();
            // top is negative above the baseline, so leading - top is a positive height; adding it
            // to the view height and halving gives a baseline that roughly centers the text
            // vertically.
            mainTextAscent = mainFontMetrics.leading - mainFontMetrics.top;
            mainShortWidth = mainPaint.measureText("00:00");
            mainLongWidth = mainPaint.measureText("00:00:00");
            subPaint.setTypeface(typefaceProvider.getTypeface());
            Paint.FontMetrics subFontMetrics = subPaint.getFontMetrics();
            subTextAscent = subFontMetrics.leading - subFontMetrics.top;
            subShortWidth = subPaint.measureText("00:00");
            subLongWidth = subPaint.measureText("00:00:00");
            dotWidth = subPaint.measureText(".0");
            slashWidth = subPaint.measureText("/");
            separatorPaint.setTypeface(typefaceProvider.getTypeface());
        }
        // Beyond one hour (3,600,000 ms) the slash and total are placed using the width of
        // "00:00:00" instead of "00:00", so they sit at a fixed spot per format rather than
        // following the measured current text.
        float mainCharWidth = currentTime > 60 * 60 * 1000 ? mainLongWidth : mainShortWidth;
        float mainTextWidth = mainPaint.measureText(currentTimeText);
        float subTextWidth = subPaint.measureText(totalTimeText);
        // Padding 48, current text 60, dot 12, slash 6, total 50 and space 3 give
        // 48+60+3+12+3+6+3+50+48 = 233.
        float maskWidth = padding + mainTextWidth + space + dotWidth + space + slashWidth + space + subTextWidth + padding;
        // The rectangle and shader are rebuilt only when the text width or the view's size
        // changes, not on every frame.
        if (maskWidth != lastWidth) {
            lastWidth = maskWidth;
            // The band starts one padding left of the current text, which is centered on the view.
            maskRect.left = getWidth() / 2 - mainTextWidth / 2 - padding;
            maskRect.top = 0;
            maskRect.right = maskRect.left + maskWidth;
            maskRect.bottom = getHeight();
            // Background fades in and out over the padding on both sides
            Shader mShader = new LinearGradient(maskRect.left, maskRect.top, maskRect.right, maskRect.top,
                    new int[]{
                            0x141414,
                            0xFF141414,
                            0xFF141414,
                            0x141414},
                    new float[]{0f, padding / maskWidth,
                            1 - padding / maskWidth, 1f},
                    Shader.TileMode.CLAMP);
            // The stops at padding / maskWidth and 1 - padding / maskWidth ramp the alpha over
            // exactly one padding at each end; with padding 48 and width 233 they fall near 0.21
            // and 0.79.
            gradientPaint.setShader(mShader);
        }
        canvas.drawRect(maskRect, gradientPaint);
        canvas.drawText(currentTimeText, getWidth() / 2 - mainTextWidth / 2, (getHeight() + mainTextAscent) / 2, mainPaint);
        // The suffix starts where the measured current text ends, and uses separatorPaint so it
        // stays grey when the total turns red.
        canvas.drawText(millisText, getWidth() / 2 + mainTextWidth / 2, (getHeight() + subTextAscent) / 2 + space, separatorPaint);
        canvas.drawText("/", getWidth() / 2 + mainCharWidth / 2 + dotWidth + space, (getHeight() + subTextAscent) / 2 + space, separatorPaint);
        canvas.drawText(totalTimeText, getWidth() / 2 + mainCharWidth / 2 + dotWidth + space + slashWidth + space, (getHeight() + subTextAscent) / 2 + space, subPaint);
    }

    public void setIsTotalRed(boolean isTotalRed) {
        // Only the total time changes color, since the slash and the suffix are drawn with
        // separatorPaint.
        subPaint.setColor(isTotalRed ? 0xFFFF6333 : 0xFFB3B3B3);
        invalidate();
    }
}
