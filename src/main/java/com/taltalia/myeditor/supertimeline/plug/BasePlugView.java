/*
 * Abstract base for timeline child views whose subclasses compute a preferred hope width and
 * height. updateHope stores both and runs after setParentWidth or setScaleRuler store their
 * values, so compute methods can read parentWidth, scale and scaleTime. setOffset only records the
 * scroll offset and start time, with no recompute. timeline is set by the two-argument constructor
 * or setTimeline; the AttributeSet constructors leave it null.
 */
package com.taltalia.myeditor.supertimeline.plug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

public abstract class BasePlugView extends View {
    /**
     * Both stay 0 until the first setParentWidth, setScaleRuler or updateHope call.
     */
    protected float hopeWidth;
    protected float hopeHeight;
    protected float offset;
    protected float scale;
    protected long scaleTime;

    protected float parentWidth;

    protected long startTime;

    private CurTimeViewProvider timeline;

    public BasePlugView(Context context, CurTimeViewProvider timeline) {
        super(context);
        this.timeline = timeline;
    }

    public BasePlugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePlugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract float computeHopeWidth();

    protected abstract float computeHopeHeight();

    public CurTimeViewProvider getTimeline() {
        return timeline;
    }

    public void setParentWidth(float parentWidth) {
        this.parentWidth = parentWidth;
        updateHope();
    }

    public void setScaleRuler(float scale, long scaleTime) {
        this.scale = scale;
        this.scaleTime = scaleTime;
        updateHope();
    }

    public float getHopeHeight() {
        return hopeHeight;
    }

    public float getHopeWidth() {
        return hopeWidth;
    }

    public void setOffset(float newOffset, long startTime) {
        this.offset = newOffset;
        this.startTime = startTime;
    }

    // 重新计算期望的宽高
    public void updateHope() {
        hopeWidth = computeHopeWidth();
        hopeHeight = computeHopeHeight();
    }

    public void setTimeline(CurTimeViewProvider timeline) {
        this.timeline = timeline;
    }
}
