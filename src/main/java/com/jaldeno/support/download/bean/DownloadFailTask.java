/*
 * Pairs a DownloadTask with the DownloadFailException that ended it, as an immutable failure
 * event. Both constructor arguments are checked for null before assignment, so neither getter can
 * return null.
 */
package com.jaldeno.support.download.bean;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadFailTask {
    private final DownloadFailException error;
    private final DownloadTask task;

    public DownloadFailTask(DownloadTask task, DownloadFailException error) {
        Intrinsics.checkNotNullParameter(task, "task");
        Intrinsics.checkNotNullParameter(error, "error");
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
