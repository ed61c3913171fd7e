package com.jaldeno.support.download.bean;

import calberix.e.b.l;

/**
 * Pairs a task with the exception that ended it; both are required at construction.
 */
public final class DownloadFailTask {
    private final DownloadFailException error;
    private final DownloadTask task;

    public DownloadFailTask(DownloadTask task, DownloadFailException error) {
        l.r(task, "task");
        l.r(error, "error");
        this.task = task;
        this.error = error;
    }

    public final DownloadFailException getError() {
        return this.error;
    }

    public final DownloadTask getTask() {
        return this.task;
    }
}
