/*
 * Scroll callbacks that cancel a scroll or jump to a target time; onProgressChanged is deprecated.
 */
package com.taltalia.myeditor.supertimeline.listener;

public interface ScrollListener {
    @Deprecated
    void onProgressChanged(long newProgress, Object extra);
    void cancelScroll();
    void onScrollTo(long targetTime);
}
