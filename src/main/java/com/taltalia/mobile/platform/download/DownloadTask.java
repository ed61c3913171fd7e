package com.taltalia.mobile.platform.download;

/**
 * A download that can be cancelled: once cancelled, its callback hears nothing more.
 */
public class DownloadTask extends DownloadRequest {
    private volatile boolean cancelled;

    public DownloadTask(String url, String dirPath, String fileName) {
        super(url, dirPath, fileName);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
