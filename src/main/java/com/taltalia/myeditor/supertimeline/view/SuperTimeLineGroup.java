/*
 * A container that stacks a SuperTimeLine and a SuperTimeLineFloat overlay at identical full
 * bounds. The overlay is added second, so it draws on top and is offered touches first. init links
 * the overlay into the timeline through setFloatView and paints the dark background. setTypeFace
 * keeps both children on the same font.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.jaldeno.support.ktx.ViewKt;
import com.taltalia.myeditor.R;

public class SuperTimeLineGroup extends ViewGroup {
    private SuperTimeLine superTimeLine;
    private SuperTimeLineFloat superTimeLineFloat;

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

    /**
     * Runs from every constructor. Both children get only this group's context, so the attributes
     * passed to the group do not reach them.
     */
    private void init() {
        setBackgroundColor(ViewKt.getResColor(this.getContext(), R.color.veds_color_bg_black_1));
        addView(superTimeLine = new SuperTimeLine(getContext()));
        addView(superTimeLineFloat = new SuperTimeLineFloat(getContext()));
        superTimeLine.setFloatView(superTimeLineFloat);
    }

    public SuperTimeLine getSuperTimeLine() {
        return superTimeLine;
    }

    public SuperTimeLineFloat getSuperTimeLineFloat() {
        return superTimeLineFloat;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        superTimeLine.layout(0, 0, getWidth(), getHeight());
        superTimeLineFloat.layout(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes this group from the incoming specs. Both children are then
        // measured with those same specs, which matches onLayout giving each of them the full
        // area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        superTimeLine.measure(widthMeasureSpec, heightMeasureSpec);
        superTimeLineFloat.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTypeFace(Typeface face){
        superTimeLine.setTypeFace(face);
        superTimeLineFloat.setTypeFace(face);
    }
}
