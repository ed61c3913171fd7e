package com.jaldeno.support.download.bean;

import calberix.e.b.l;

public final class DownloadProgressTask {
    private final float progress;
    private final DownloadTask task;

    /**
     * Progress is stored as given, and its range is not checked here.
     */
    public DownloadProgressTask(DownloadTask task, float progress) {
        l.r(task, "task");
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
