package com.taltalia.myeditor.supertimeline.api;

import com.taltalia.myeditor.supertimeline.listener.ScrollListener;

/**
 * Play-head position of the super timeline (SuperTimeLine.getProgressApi()): onScrollTo jumps,
 * onProgressChanged scrolls smoothly and reports the end; its twin is listener.ScrollListener.
 */
public interface ProgressApi extends ScrollListener {

    /** Moves the play head to {@code time} ms (the player's position). */
    default void setProgress(long time) {
        onScrollTo(time);
    }

    /** Smooth move to {@code time}; {@code source} comes back in the seek-finished callback. */
    default void updateProgress(long time, Object source) {
        onProgressChanged(time, source);
    }
}
