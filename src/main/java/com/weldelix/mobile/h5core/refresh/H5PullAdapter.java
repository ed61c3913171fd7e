package com.weldelix.mobile.h5core.refresh;

import android.view.View;

/**
 * What an H5PullContainer asks its owner while the content is pulled down: whether pulling and
 * refreshing are allowed now, the header shown above the content, and the pull states
 * (open: pulled less than the header height; over: pulled past it, a release refreshes;
 * loading: released past it; finish: back at rest).
 */
public interface H5PullAdapter {

    boolean canPull();

    boolean canRefresh();

    View getHeaderView();

    void onOpen();

    void onOver();

    void onLoading();

    void onFinish();
}
