/*
 * Hosts one Navigator and forwards the three pager callbacks to it, doing nothing while none is
 * set. setNavigator detaches the old navigator, clears all children, and when the new one is a
 * View, adds it at full size before calling its attach hook.
 */
package com.taltalia.myeditor.xyui.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Tab strip host: shows its Navigator as its only child and passes the pager events to it.
 */
public class MagicIndicator extends FrameLayout {
    private Navigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        // Setting the same instance again returns early, so the navigator is not detached and
        // re-attached.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetachFromMagicIndicator();
        }
        this.navigator = navigator;
        // All children are removed even when the new navigator is null or not a View, which leaves
        // the host empty.
        removeAllViews();
        if (navigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) navigator, lp);
            // Attach runs after addView, so the navigator is already in the view tree. A navigator
            // that is not a View still gets page events but never gets the attach call.
            navigator.onAttachToMagicIndicator();
        }
    }
}
