/*
 * An immutable progress event that ties a DownloadTask to a float progress value. Only the task is
 * null-checked, and the progress is stored as given with no range check.
 */
package com.jaldeno.support.download.bean;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgressTask {
    private final float progress;
    private final DownloadTask task;

    public DownloadProgressTask(DownloadTask task, float progress) {
        Intrinsics.checkNotNullParameter(task, "task");
        this.task = task;
        this.progress = progress;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final DownloadTask getTask() {
        return this.task;
    }
}
