/*
 * Bridges Android download notifications to a DownloadCallback: each onDownloadStart call is
 * handed on with all five arguments unchanged.
 */
package com.weldelix.mobile.h5core.basewebviewwrapper;

import android.webkit.DownloadListener;

import com.weldelix.mobile.h5api.callback.DownloadCallback;

class DownloadListenerWrapper implements DownloadListener {

    private DownloadCallback listener;

    DownloadListenerWrapper(DownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A null callback is allowed; the event is then dropped instead of throwing.
        if (listener != null) {
            listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
