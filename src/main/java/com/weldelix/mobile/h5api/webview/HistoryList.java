package com.weldelix.mobile.h5api.webview;

/**
 * A web view's back/forward history as the container sees it: the position of the current entry
 * and the number of entries.
 */
public interface HistoryList {
    int getCurrentIndex();

    int getSize();
}
