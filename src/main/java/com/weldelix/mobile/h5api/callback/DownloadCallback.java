package com.weldelix.mobile.h5api.callback;

/**
 * Told when a page asks to download a file instead of showing it.
 */
public interface DownloadCallback {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
