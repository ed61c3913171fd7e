/*
 * Base for receivers of byte progress as processed and total sizes, with a volatile stop flag that
 * one thread can set while another polls it.
 */
package com.jaldeno.tool.upload.e;

public abstract class ProgressReporter {
    private long intervalTime = -1;
    private int maxRetries = -1;
    private volatile boolean stopped = false;
    private boolean finished = false;

    public abstract void onProgress(long processedSize, long totalSize);

    public boolean isStopped() {
        return stopped;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
