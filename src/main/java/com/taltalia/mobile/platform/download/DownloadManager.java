/*
 * Downloader backed by the AndroidNetworking library. The library is initialized lazily with the
 * HTTP core's context and a client built from its client config. Each request writes the file
 * named request.fileName into request.dirPath. Progress and the final outcome go to an optional
 * DownloadCallback, and library errors are repackaged as DownloadResult.
 */
package com.taltalia.mobile.platform.download;

import com.androidnetworking.error.ANError;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.network.HttpClientBuilder;

public class DownloadManager implements Downloader {

    /**
     * Instance field, never reset. It guards initialization once per DownloadManager, so a second
     * manager instance initializes the library again.
     */
    private volatile boolean started = false;

    // Initializes the networking library on first use only.
    private synchronized void ensureStarted() {
        if (started) {
            return;
        }

        // If this call throws, started stays false and the next enqueue or download retries
        // initialization.
        com.androidnetworking.AndroidNetworking.initialize(ApiClientFactory.getContext(), HttpClientBuilder.create(ApiClientFactory.getConfig().clientConfig, null).build());

        // The flag is set after the library call succeeds, so a later call never repeats initialization.
        started = true;
    }

    @Override
    public void enqueue(DownloadRequest request) {
        // download calls ensureStarted again, which returns at once. The null callback means this
        // download runs with no progress, completion or error reports.
        ensureStarted();
        download(request, null);
    }

    @Override
    public void download(DownloadRequest request, final DownloadCallback callback) {

        ensureStarted();
        // The request object itself is the tag, which the library can use to identify or cancel
        // this download. Every download is given MEDIUM priority.
        com.androidnetworking.AndroidNetworking.download(request.url, request.dirPath, request.fileName).setTag(request).setPriority(com.androidnetworking.common.Priority.MEDIUM).build().setDownloadProgressListener(new com.androidnetworking.interfaces.DownloadProgressListener() {

            @Override
            public void onProgress(long current, long total) {
                // Null on the enqueue path, in which case progress events are dropped.
                DownloadCallback mcb = callback;
                if (mcb != null) {
                    mcb.onProgress(current, total);
                }
            }
        }).startDownload(new DownloadListener2(callback));
    }


    /**
     * Adapts the library's completion and error events to DownloadCallback. As a static nested
     * class it holds only the callback and no reference to the manager.
     */
    private static class DownloadListener2 implements com.androidnetworking.interfaces.DownloadListener {
        private DownloadCallback callback;

        private DownloadListener2(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDownloadComplete() {
            DownloadCallback mcb = callback;
            if (mcb != null) {
                mcb.onComplete();
            }
        }

        @Override
        public void onError(ANError error) {
            DownloadCallback mcb = callback;
            if (mcb != null) {
                // errorMessage receives the error body returned by the library rather than a
                // summary, and errorDetail receives the library's separate detail string.
                DownloadResult dr = new DownloadResult();
                dr.errorCode = error.getErrorCode();
                dr.errorMessage = error.getErrorBody();
                dr.errorDetail = error.getErrorDetail();
                dr.response = error.getResponse();

                mcb.onError(dr);
            }
        }
    }
}
