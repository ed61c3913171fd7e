// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout:1.1.x), which no
// registry serves. The layout hosts one content view and a header; refreshing is driven from code
// (autoRefresh / finishRefresh): the header gets onStartAnimator and onFinish and the listener onRefresh.
// Touch dragging is not simulated.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    RefreshKernel requestDefaultTranslationContentFor(RefreshInternal internal, boolean translation);

    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);
}
