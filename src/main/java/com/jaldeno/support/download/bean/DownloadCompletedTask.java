/*
 * Wraps a finished DownloadTask as its own event type, and the constructor rejects a null task.
 */
package com.jaldeno.support.download.bean;

import kotlin.jvm.internal.Intrinsics;

public class DownloadCompletedTask {

    private final DownloadTask task;

    public DownloadCompletedTask(DownloadTask task) {
        Intrinsics.checkNotNullParameter(task, "task");
        this.task = task;
    }

    public final DownloadTask getTask() {
        return this.task;
    }
}
