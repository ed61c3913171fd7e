/*
 * Runs as a Choreographer frame callback. It passes each frame's time and the previously recorded
 * one to a FrameListener, and clears its list of frame times when a gap exceeds the threshold.
 */
package com.taltalia.myeditor.background.timing;

import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FrameJankMonitor implements Choreographer.FrameCallback {
    private List<Long> frameTimes;
    private long lastFrameTime = 0L;
    /**
     * In milliseconds; getThresholdNanos turns 736 into 736,000,000 ns to match Choreographer
     * frame times.
     */
    private final long jankThreshold = 736L;
    private int step = 0;
    private FrameListener listener;

    public FrameJankMonitor(FrameListener cb) {
        this.listener = cb;
        this.frameTimes = new ArrayList<>();
    }

    private long getThresholdNanos() {
        return TimeUnit.NANOSECONDS.convert(jankThreshold, TimeUnit.MILLISECONDS);
    }

    private boolean isJank(long f) {
        // lastFrameTime moves only on the first frame and on reset, so this measures time since
        // the window began, not since the previous frame.
        return f - lastFrameTime > getThresholdNanos();
    }

    private void resetWindow(long now) {
        frameTimes.clear();
        lastFrameTime = now;
    }

    @Override
    public void doFrame(long now) {
        if (this.lastFrameTime == 0L) {
            lastFrameTime = now;
        } else if (listener != null) {
            List<Long> frames = this.frameTimes;
            // The list is non-empty here, because the first call added a time and every reset is
            // followed by an add.
            long prev = frames.get(frames.size()-1);
            this.listener.onFrameGap(prev, now);
        }

        boolean jank = isJank(now);
        if (jank) {
            resetWindow(now);
        }
        frameTimes.add(now);
        // Reposts itself only on the first call; step stays 1 afterwards.
        if (step == 0) {
            Choreographer.getInstance().postFrameCallback(this);
            step = 1;
        }
    }
}
