/*
 * View pager whose swiping can be switched off. While canScroll is false it neither intercepts nor
 * consumes touch events, so they go on to children or parents.
 */
package com.taltalia.mobile.component.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taltalia.mobile.component.utils.widget.rtl.RtlViewPager;

public class XYViewPager extends RtlViewPager {
    /**
     * Swiping stays on until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public XYViewPager(Context context) {
        super(context);
    }

    public XYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions thrown by the base touch handling are swallowed and reported as not handled.
        if (this.canScroll) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.canScroll) {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
            }
            return false;
        }
        return false;
    }
}
