/*
 * Wraps a click listener so that rapid repeat clicks reach the delegate only once, and logs each
 * dropped click when DevelopSettings reports debug.
 */
package com.syvalio.base.basea;

import android.util.Log;
import android.view.View;

import com.calberix.develop.DevelopSettings;

public class DebounceClickListener implements View.OnClickListener {
    private View.OnClickListener delegate;
    /**
     * Starts at 0, so the first click always passes, and dropped clicks leave it unchanged: clicks
     * at 1000, 1300 and 1600 ms pass, drop and pass, because 1600 is measured against 1000.
     */
    private long lastClickTime;

    public DebounceClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    // Clicks within 500 ms of the last accepted click are dropped.
    @Override
    public final void onClick(View view) {
        // If the clock moves backwards the difference is negative, so clicks are dropped until the
        // time is 500 ms past the stored value again.
        if (System.currentTimeMillis() - this.lastClickTime < 500) {
            if (DevelopSettings.INSTANCE.isDebug()) {
                Log.e("DebounceClickIntercept", "intercepted: viewId = " + view.getId() + ", viewClassName = " + view.getClass().getName());
            }
        } else {
            this.lastClickTime = System.currentTimeMillis();
            View.OnClickListener onClickListener = this.delegate;
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }
}
