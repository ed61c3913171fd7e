/*
 * Adapts an Android WebBackForwardList to the HistoryList interface, answering the current index
 * and size by calling straight through to the wrapped list.
 */
package com.weldelix.mobile.h5core.basewebviewwrapper;

import android.webkit.WebBackForwardList;

import com.weldelix.mobile.h5api.webview.HistoryList;

public class BackForwardListWrapper implements HistoryList {

    private WebBackForwardList list;

    public BackForwardListWrapper(WebBackForwardList list) {
        this.list = list;
    }

    @Override
    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }

    @Override
    public int getSize() {
        return list.getSize();
    }
}
