/*
 * Forwards each global layout pass of the view tree it is registered on to a SoftKeyboardAdjuster.
 * It hands over the activity captured at construction.
 */
package com.weldelix.mobile.h5core.util;

import android.app.Activity;
import android.view.ViewTreeObserver;

class GlobalLayoutForwarder implements ViewTreeObserver.OnGlobalLayoutListener {
    private final StatusBarUtil.SoftKeyboardAdjuster owner;
    private final Activity activity;

    public GlobalLayoutForwarder(StatusBarUtil.SoftKeyboardAdjuster owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        owner.onLayoutChanged(activity);
    }
}
