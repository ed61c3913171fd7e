package com.weldelix.widgetlib.viewpager;

import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class NoScrollViewPager extends ViewPager {
    private boolean noScroll;
    private boolean scrollAnim;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setNoScroll(boolean z) {
        this.noScroll = z;
    }

    public final void setScrollAnim(boolean z) {
        this.scrollAnim = z;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // With noScroll set, super is skipped and false is returned, so swipes neither change the
        // page nor are taken from children.
        boolean z = !this.noScroll && super.onTouchEvent(motionEvent);
        return z;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean z = !this.noScroll && super.onInterceptTouchEvent(motionEvent);
        return z;
    }

    @Override
    public void setCurrentItem(int i, boolean z) {
        super.setCurrentItem(i, z);
    }

    @Override
    public void setCurrentItem(int i) {
        // Uses scrollAnim, which is false by default, so this overload jumps without animation.
        // The two-argument form keeps the caller's choice.
        super.setCurrentItem(i, this.scrollAnim);
    }
}
