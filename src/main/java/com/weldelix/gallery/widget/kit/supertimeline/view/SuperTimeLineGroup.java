/*
 * Container that stacks a SuperTimeLine and a SuperTimeLineFloat, both filling the whole group.
 * The float is added second, so it draws over the timeline. The group links the float to the
 * timeline when it is created and passes the typeface to both.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * SuperTimeLine 和 SuperTimeLineFloat 的 Group View
 * 1. 它将子View SuperTimeLine 和 SuperFloat 分开
 * 2. 它不处理触摸事件，触摸事件完全由 SuperTimeLine 和 Float 处理
 * 3. 它只有 Layout 和 Measure
 */
public class SuperTimeLineGroup extends ViewGroup {
    private SuperTimeLine timeLine;
    private SuperTimeLineFloat floatView;

    public SuperTimeLineGroup(Context context) {
        super(context);
        init();
    }

    public SuperTimeLineGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperTimeLineGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Opaque dark background behind both children.
        setBackgroundColor(0xFF141414);
        timeLine = new SuperTimeLine(getContext());
        addView(timeLine);
        floatView = new SuperTimeLineFloat(getContext());
        addView(floatView);

        // Gives the timeline a reference to the overlay so it can drive it.
        timeLine.setFloatView(floatView);
    }

    public SuperTimeLine getSuperTimeLine() {
        return timeLine;
    }

    public SuperTimeLineFloat getSuperTimeLineFloat() {
        return floatView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        timeLine.layout(0, 0, getWidth(), getHeight());
        floatView.layout(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the group's own size from the specs; each child is measured with
        // the same specs, matching the full-size bounds onLayout gives them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        timeLine.measure(widthMeasureSpec, heightMeasureSpec);
        floatView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTypeFace(Typeface typeFace) {
        timeLine.setTypeFace(typeFace);
        floatView.setTypeFace(typeFace);
    }
}
