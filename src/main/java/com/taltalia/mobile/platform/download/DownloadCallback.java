/*
 * Receives progress counts, completion, or a failure described by a DownloadResult for one
 * download.
 */
package com.taltalia.mobile.platform.download;

public interface DownloadCallback {

    void onProgress(long current, long total);

    void onComplete();

    void onError(DownloadResult downloadResult);
}
