/*
 * Base for custom views placed on the timeline, sized by the hope width and height that subclasses
 * compute. updateHopeSize recomputes and caches both each time the parent width or ruler scale is
 * set, after the new value is stored, so the compute methods can read parentWidth, scale and
 * scaleTime. setScroll only records the scroll offset and time, without resizing. The
 * TimeLineProvider comes from the third constructor or setTimeline; the attribute-set constructors
 * leave it null.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

public abstract class BasePlugView extends View {

    private TimeLineProvider timeline;
    protected float hopeWidth, hopeHeight;
    protected float scrollX;
    protected long scrollTime;
    protected float scale;
    protected long scaleTime;
    protected float parentWidth;

    public BasePlugView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BasePlugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePlugView(Context context, TimeLineProvider timeline) {
        super(context);
        this.timeline = timeline;
    }

    public void updateHopeSize() {
        hopeWidth = computeHopeWidth();
        hopeHeight = computeHopeHeight();
    }

    protected abstract float computeHopeWidth();

    protected abstract float computeHopeHeight();

    public void setScroll(float sx, long st) {
        scrollX = sx;
        scrollTime = st;
    }

    public float getHopeHeight() {
        return hopeHeight;
    }

    public float getHopeWidth() {
        return hopeWidth;
    }

    public TimeLineProvider getTimeline() {
        return timeline;
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
        updateHopeSize();
    }

    public void setScaleRuler(float s, long st) {
        scale = s;
        scaleTime = st;
        updateHopeSize();
    }

    public void setTimeline(TimeLineProvider timeline) {
        this.timeline = timeline;
    }

}
