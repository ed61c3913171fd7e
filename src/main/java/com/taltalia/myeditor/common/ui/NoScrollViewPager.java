package com.taltalia.myeditor.common.ui;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollViewPager extends RtlViewPager {
    private boolean canScroll;

    public NoScrollViewPager(Context context) {
        super(context);

        canScroll = true;
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        canScroll = true;
    }

    /**
     * With scrolling disabled, reports no horizontal scroll in either direction; otherwise defers
     * to RtlViewPager. Both constructors start with scrolling enabled.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!canScroll) {
            return false;
        } else {
            return super.canScrollHorizontally(direction);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
