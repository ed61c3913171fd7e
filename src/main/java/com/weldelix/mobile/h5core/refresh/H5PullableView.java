/*
 * Contract for a view that reports over-scroll to a registered OverScrollListener.
 */
package com.weldelix.mobile.h5core.refresh;

public interface H5PullableView {
    void setOverScrollListener(OverScrollListener listener);
}
