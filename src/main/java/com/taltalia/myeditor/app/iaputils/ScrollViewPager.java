/*
 * A ViewPager whose touch handling can be switched off. While scrollAble is false, the pager
 * neither intercepts nor handles touches, so it cannot be swiped.
 */
package com.taltalia.myeditor.app.iaputils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner pager of VipOperateBannerHelper: a ViewPager whose swiping can be turned off
 * (scrollAble false, e.g. with a single banner).
 */
public class ScrollViewPager extends ViewPager {

    private boolean scrollAble = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getScrollAble() {
        return scrollAble;
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrollAble is false the method returns false without calling super. The gesture
        // then stays with child views and no drag can begin.
        return scrollAble && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollAble && super.onTouchEvent(ev);
    }
}
