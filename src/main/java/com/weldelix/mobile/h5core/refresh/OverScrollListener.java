package com.weldelix.mobile.h5core.refresh;

/**
 * Used in onOverScrolled api
 */
public interface OverScrollListener {
    /**
     * Called with the current scroll offsets and the ranges for each axis.
     */
    void onOverScrolled(int scrollX, int scrollY, int rangeX, int rangeY);
}
