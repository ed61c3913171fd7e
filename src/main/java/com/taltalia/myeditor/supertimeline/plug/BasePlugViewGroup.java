/*
 * Abstract ViewGroup counterpart of BasePlugView: subclasses compute a preferred hope width and
 * height, and updateHope stores them. Here the recompute runs on setScaleRuler and after every
 * measure pass, but setParentWidth only stores the width. A new parent width therefore reaches the
 * hope values at the next measure, setScaleRuler or explicit updateHope. setOffset records offset
 * and start time without recomputing. timeline is protected and is set by the two-argument
 * constructor or setTimeline.
 */
package com.taltalia.myeditor.supertimeline.plug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

public abstract class BasePlugViewGroup extends ViewGroup {
    protected float hopeWidth;
    protected float hopeHeight;
    protected float offset;
    protected float parentWidth;
    protected CurTimeViewProvider timeline;
    protected float scale;
    protected long scaleTime;
    protected long startTime;
    public BasePlugViewGroup(Context context, CurTimeViewProvider timeline) {
        super(context);
        this.timeline = timeline;
    }

    public BasePlugViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePlugViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract float computeHopeWidth();

    protected abstract float computeHopeHeight();

    public CurTimeViewProvider getTimeline() {
        return timeline;
    }

    public void setParentWidth(float parentWidth) {
        this.parentWidth = parentWidth;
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

    public void setOffset(float offset, long startTime) {
        this.offset = offset;
        this.startTime = startTime;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the hope sizes are refreshed on every measure pass; the
        // measured size itself comes from the framework default, not from these values.
        updateHope();
    }

    public void updateHope() {
        hopeWidth = computeHopeWidth();
        hopeHeight = computeHopeHeight();
    }

    public void setTimeline(CurTimeViewProvider timeline) {
        this.timeline = timeline;
    }
}
