/*
 * ViewPager whose horizontal paging can be switched off. While canScroll is false it reports that
 * it cannot scroll horizontally and neither intercepts nor handles touches, so swipes go
 * elsewhere. setCanScroll toggles this, and paging starts enabled.
 */
package com.taltalia.myeditor.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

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

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!canScroll) {
            return false;
        } else {
            return super.canScrollHorizontally(direction);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit means the parent class never sees these events while paging is off.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
