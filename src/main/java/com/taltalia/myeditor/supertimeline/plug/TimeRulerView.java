/*
 * Draws a time ruler: a label at each scaleTime step and a dot halfway between labels, with time t
 * placed at t/scale pixels plus a left padding. The view spans totalTime/scale plus padding on
 * both sides, but each draw labels only the times of up to three parentWidth-wide pages around the
 * page under the parent's centre, chosen from the scroll offset. setParentWidth and setScaleRuler
 * resize through updateHope, setOffset moves the page window, and setSortAnimF fades everything.
 */
package com.taltalia.myeditor.supertimeline.plug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class TimeRulerView extends BasePlugView {
    /**
     * Pages onDraw labels: the centre page plus whichever neighbours exist.
     */
    private LinkedList<Integer> visibleIndices;
    private long totalTime;
    /**
     * Content width in parentWidth pages, rounded up.
     */
    private int tickCount;
    private float padding;
    private Paint textPaint;
    private Paint tickPaint;
    private float rulerHeight;
    private int lastIndex;
    /**
     * 0 draws opaque, 1 transparent; 0.5 gives alpha 127.
     */
    private float sortAnim;
    private float textBaseline;
    private boolean firstDraw;
    private LinkedList<Float> drawnWidths;
    private LinkedList<Object> drawnObjects;
    private HashMap<Integer, Float> textWidthCache;

    public TimeRulerView(Context context, CurTimeViewProvider timeline) {
        super(context, timeline);
        this.textPaint = new Paint();
        this.textPaint.setColor(-11382190);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                10,
                getContext().getResources().getDisplayMetrics()));
        this.tickPaint = new Paint();
        this.tickPaint.setAntiAlias(true);
        this.tickPaint.setColor(-11382190);
        this.tickPaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 2));
        this.tickPaint.setStrokeCap(Paint.Cap.ROUND);
        this.tickPaint.setAlpha(127);
        this.padding = DisplayUtils.dpToPixel(getContext(), 20);  // 左右空白
        this.rulerHeight = DisplayUtils.dpToPixel(getContext(), 16);  // 刻度尺的高度
        this.drawnObjects = new LinkedList();
        this.drawnWidths = new LinkedList();
        this.textWidthCache = new HashMap();
        this.firstDraw = true;
        this.lastIndex = -9999;
        this.visibleIndices = new LinkedList();
        this.init();
    }

    // 按文字长度缓存宽度
    private float measureTextWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0.0F;
        } else {
            // Equal-length strings reuse the first measured width. Only onDraw calls this, so
            // widths are measured after the timeline typeface is set.
            int key = text.length();
            if (this.textWidthCache.containsKey(key)) {
                Float width = (Float) this.textWidthCache.get(key);
                return width != null ? (float) width.floatValue() : 0.0F;
            } else {
                float width1 = this.textPaint.measureText(text);
                this.textWidthCache.put(text.length(), width1);
                return width1;
            }
        }
    }

    private void init() {
    }

    private void updateVisibleIndices(boolean force) {
        // Example: parentWidth 1000, offset -1600 gives floor(2.1) = 2, keeping pages 1, 2 and 3
        // if tickCount exceeds 3; offset 600 gives centre -1, which is still added.
        int index = (int) Math.floor((double) ((this.parentWidth / 2.0F - this.offset) / this.parentWidth));
        // Only a new centre page, or a forced call after resizing, rebuilds and redraws.
        if (this.lastIndex != index || force) {
            this.lastIndex = index;
            this.visibleIndices.clear();
            index -= 1;
            if (index >= 0) {
                this.visibleIndices.add(Integer.valueOf(index));
            }

            this.visibleIndices.add(Integer.valueOf(this.lastIndex));
            index = this.lastIndex + 1;
            if (index < this.tickCount && index >= 0) {
                this.visibleIndices.add(Integer.valueOf(index));
            }

            this.invalidate();
        }
    }

    @Override
    public void updateHope() {
        super.updateHope();
        this.tickCount = (int) Math.ceil((double) ((this.hopeWidth - 2.0F * this.padding) / this.parentWidth));
        // Forced, since page bounds move with the new size.
        this.updateVisibleIndices(true);
    }

    @Override
    protected float computeHopeWidth() {
        return (float) this.totalTime * 1.0F / this.scale + 2.0F * this.padding;
    }

    @Override
    protected float computeHopeHeight() {
        return this.rulerHeight;
    }

    @Override
    public void setOffset(float newOffset, long startTime) {
        super.setOffset(newOffset, startTime);
        this.updateVisibleIndices(false);
    }

    public int getXOffset() {
        // Negative, so subtracting it shifts time 0 right by padding.
        return (int) (-this.padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Typeface and baseline are read once from the timeline; leading - top is positive because
        // top is negative.
        if (this.firstDraw) {
            this.firstDraw = false;
            this.textPaint.setTypeface(this.getTimeline().getTypeface());
            Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
            this.textBaseline = metrics.leading - metrics.top;
        }

        System.currentTimeMillis();
        // Rewritten every draw, replacing the 127 tick alpha set in the constructor.
        this.textPaint.setAlpha((int) (255.0F * (1.0F - this.sortAnim)));
        this.tickPaint.setAlpha((int) (255.0F * (1.0F - this.sortAnim)));
        this.drawnObjects.clear();
        this.drawnWidths.clear();
        // start2 becomes the smallest visible page start floored to a whole 1000 and clamped at 0;
        // end becomes the largest page end pushed past the next 1000, capped at totalTime.
        float start2 = (float) this.totalTime;
        float width = this.parentWidth * this.scale;
        float end = 0.0F;

        // Example: parentWidth 1000, scale 10 (10000 per page), pages 1 to 3, totalTime 35000:
        // start2 10000; ends 21000, 31000, then 41000 capped to 35000.
        Iterator<Integer> iterator = this.visibleIndices.iterator();

        while (iterator.hasNext()) {
            int index = ((Integer) iterator.next()).intValue();
            float nextStart = (float) (((int) Math.floor((double) ((float) index * width)) / 1000 + 0) * 1000);
            if (nextStart < start2) {
                if (nextStart < 0.0F) {
                    nextStart = 0.0F;
                }

                start2 = nextStart;
            }

            float nextEnd = (float) (((int) ((float) (index + 1) * width) / 1000 + 1) * 1000);
            if (nextEnd > end) {
                end = (float) this.totalTime;
                if (nextEnd > end) {
                    continue;
                }

                end = nextEnd;
            }
        }

        // Pixel gap between ticks; halving it centres each dot between labels.
        float width2 = (float) this.scaleTime / this.scale;

        for (int i = (int) (start2 / (float) this.scaleTime); (float) (i) <= end / (float) this.scaleTime; ++i) {
            long time = (long) i * this.scaleTime;
            String timeStr;
            // Example: scaleTime 500, time 1500 gives 500*30/1000 = 15, shown as 15f.
            if (this.scaleTime < 1000L && time % 1000L != 0L) {
                // 不足一秒的刻度按每秒30帧显示帧号
                timeStr = time % 1000L * 30L / 1000L + "f";
            } else {
                timeStr = TimeFormatUtil.formatClock(time);
            }

            // Label centred at time/scale + padding; y is (height + baseline)/2.
            canvas.drawText(timeStr, (float) time / this.scale - (float) this.getXOffset() - this.measureTextWidth(timeStr) / 2.0F, ((float) this.getHeight() + this.textBaseline) / 2.0F, this.textPaint);
            canvas.drawPoint((float) time / this.scale - (float) this.getXOffset() + width2 / 2.0F, (float) (this.getHeight() / 2), this.tickPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the specs and always takes the hope size.
        this.setMeasuredDimension((int) this.hopeWidth, (int) this.hopeHeight);
    }

    @Override
    public void setScaleRuler(float scale, long scaleTime) {
        super.setScaleRuler(scale, scaleTime);
        this.invalidate();
    }

    public void setSortAnimF(float sortAnim) {
        this.sortAnim = sortAnim;
        this.invalidate();
    }

    public void setTotalProgress(long totalTime) {
        // hopeWidth and tickCount keep the old total until the next setParentWidth, setScaleRuler
        // or updateHope.
        this.totalTime = totalTime;
        this.invalidate();
    }
}
