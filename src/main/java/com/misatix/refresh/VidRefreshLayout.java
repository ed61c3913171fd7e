/*
 * SmartRefreshLayout subclass whose only change is setting the rebound duration, in milliseconds,
 * to the 400 stored in initialHeight at construction.
 */
package com.misatix.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VidRefreshLayout extends SmartRefreshLayout {
    private int initialHeight = 400;
    public VidRefreshLayout(Context context) {
        this(context, null);
    }

    public VidRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public VidRefreshLayout(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setReboundDuration(initialHeight);
    }
}
