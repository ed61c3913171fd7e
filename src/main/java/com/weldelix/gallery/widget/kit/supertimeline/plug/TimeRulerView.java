/*
 * Draws the time ruler: a label at every scaleTime step and a dot halfway to the next, inset by an
 * edge padding. Its width is totalTime / scale plus both paddings, and the content is split into
 * pages one parent width wide. Only the page under the parent's centre and its neighbours are
 * drawn, over their time span rounded to thousands; sortAnimF fades all of it out.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;
import com.weldelix.gallery.widget.kit.supertimeline.util.TimeFormatter;
import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

import java.util.HashMap;
import java.util.LinkedList;

public class TimeRulerView extends BasePlugView {

    private Paint textPaint = new Paint();
    private float baselineOffset;
    private long totalTime;
    private Paint linePaint;
    private float edgePadding;
    private float rulerHeight;
    private float sortAnimF;
    private LinkedList<Object> objectBuffer;
    private LinkedList<Float> positionBuffer;
    /**
     * Text widths keyed by string length, not by content.
     */
    private HashMap<Integer, Float> textWidthCache;
    private int tickCount;
    private boolean needFontInit;
    private int currentIndex=-9999;
    private LinkedList<Integer> visibleIndices;
    private void init() {
    }

    public TimeRulerView(Context context, TimeLineProvider timeline) {
        super(context, timeline);
        textPaint.setColor(0xff525252);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics()));
        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xff525252);
        linePaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 2));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAlpha(127);
        edgePadding = DisplayUtils.dpToPixel(getContext(), 20);
        rulerHeight = DisplayUtils.dpToPixel(getContext(), 16);
        objectBuffer = new LinkedList<>();
        positionBuffer = new LinkedList<>();
        textWidthCache = new HashMap<>();
        needFontInit = true;
        visibleIndices = new LinkedList<>();
        init();
    }

    // widths are cached per text length
    private float measureTextWidth(String text) {
        if (TextUtils.isEmpty(text))
            return 0;
        int length = text.length();

        // Labels of equal length reuse the first measured width.
        if (textWidthCache.containsKey(length)) {
            Float integer = textWidthCache.get(length);
            return integer != null ? integer : 0;
        }

        float measureText = textPaint.measureText(text);
        textWidthCache.put(text.length(), measureText);
        return measureText;
    }

    public int getXOffset() {
        return (int) -edgePadding;
    }

    private void updateVisibleIndices(boolean force) {
        // Page under the parent's centre: parentWidth 1000 and scrollX -2300 give (500 + 2300) /
        // 1000 = 2.8, so page 2.
        int index = (int) Math.floor(( parentWidth  / 2.f  - scrollX ) / parentWidth);
        if(currentIndex != index || force) {
            currentIndex = index;
            visibleIndices.clear();
            // The previous page needs only to be non-negative and the next to lie in
            // 0..tickCount-1; the centre page is always kept.
            if(currentIndex - 1 >= 0) {
                visibleIndices.add(currentIndex - 1);
            }
            visibleIndices.add(currentIndex);
            if(currentIndex + 1 < tickCount && currentIndex + 1 >= 0) {
                visibleIndices.add(currentIndex + 1);
            }
            invalidate();
        }
    }

    @Override
    public void updateHopeSize() {
        super.updateHopeSize();
        // Page count: totalTime 60000 at scale 20 is 3000 px, which over parentWidth 1000 makes 3.
        tickCount = (int)Math.ceil((hopeWidth - edgePadding * 2.f) / parentWidth);
        updateVisibleIndices(true);
    }

    @Override
    protected float computeHopeWidth() {
        return totalTime*1.f/scale+edgePadding*2;
    }

    @Override
    protected float computeHopeHeight() {
        return rulerHeight;
    }

    @Override
    public void setScroll(float sx, long st) {
        super.setScroll(sx, st);
        updateVisibleIndices(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Deferred to the first draw because the typeface comes from the timeline provider.
        if (needFontInit) {
            needFontInit = false;
            textPaint.setTypeface(getTimeline().getTypeface());

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            baselineOffset = fontMetrics.leading - fontMetrics.top;
        }

        long t1 = System.currentTimeMillis();
        // Alpha goes from 255 at sortAnimF 0 to 0 at 1, replacing the line alpha of 127 set in the
        // constructor.
        textPaint.setAlpha((int) ((1 - sortAnimF) * 255));
        linePaint.setAlpha((int) ((1 - sortAnimF) * 255));

        objectBuffer.clear();
        positionBuffer.clear();

        float lefft = totalTime;
        float right = 0;
        float rvWidth = scale * parentWidth;

        for (Integer index : visibleIndices) {
            // A page start rounds down to a thousand and is clamped at 0; a page end rounds down,
            // gains one more thousand and is clamped to totalTime. With rvWidth 20000 and pages 1
            // to 3 of a 60000 total, the span is 20000 to 60000.
            float l = (int) Math.floor(index * rvWidth) / 1000 * 1000;
            if (l < lefft) {
                lefft = l < 0 ? 0 : l;
            }
            float r = ((int) ((index + 1) * rvWidth) / 1000 + 1) * 1000;
            if (r > right) {
                right = r > totalTime ? totalTime : r;
            }
        }

        // Pixels between labels: scaleTime 1000 at scale 20 gives 50, putting each dot 25 px after
        // its label.
        float smallPadding = scaleTime / scale;
        // Runs from the first scaleTime multiple at or below the span start to the last one at or
        // below its end.
        for (int i=(int)(lefft/scaleTime);i<=right/scaleTime;i++){
            String text;
            long time=i*scaleTime;
            // For sub-second steps, times that are not whole thousands are labelled as frames at
            // 30 per thousand, so 1500 gives "15f".
            if (scaleTime < 1000 && time % 1000 != 0) {
                text = time % 1000 * 30 / 1000 + "f";
            } else {
                text = TimeFormatter.formatDuration(time);
            }
            // Subtracting the negative getXOffset shifts the tick right by edgePadding, and the
            // label is centred on it.
            canvas.drawText(text, time/scale - getXOffset() - measureTextWidth(text) / 2,
                    (getHeight() + baselineOffset) / 2, textPaint);
            canvas.drawPoint(time/scale-getXOffset()+smallPadding/2,getHeight()/2,linePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public void setScaleRuler(float s, long st) {
        super.setScaleRuler(s, st);
        invalidate();
    }

    public void setSortAnimF(float sortAnimF) {
        this.sortAnimF = sortAnimF;
        invalidate();
    }

    /**
     * Only redraws; hopeWidth and tickCount take the new total on the next setScaleRuler or
     * setParentWidth call.
     */
    public void setTotalProgress(long totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }
}
