/*
 * ViewPager whose swiping can be switched off and whose one-argument setCurrentItem animates only
 * when asked. While noScroll is set, both touch hooks return false without calling the base, so
 * the pager neither pages nor takes events away from its children.
 */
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

    public final void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public final void setScrollAnim(boolean scrollAnim) {
        this.scrollAnim = scrollAnim;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return !this.noScroll && super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return !this.noScroll && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Uses scrollAnim, which is false by default, so changing page by index jumps without
        // animation unless setScrollAnim(true) was called; such changes work even while noScroll
        // is set.
        super.setCurrentItem(item, this.scrollAnim);
    }
}
