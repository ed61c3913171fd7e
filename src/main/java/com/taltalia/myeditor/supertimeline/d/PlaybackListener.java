package com.taltalia.myeditor.supertimeline.d;

/**
 * Receives play, seek, zoom and time updates for the timeline.
 */
public interface PlaybackListener {
    void onPlayStart();

    void onPlayStop();

    void onTimeData(long timeOnPlayer, Object obj);

    void onSeekDone();

    void onZoomIn(float scale);

    void onZoomOut(float scale);

    void onTimeFlag(long timeOnPlayer, boolean fromSeekBar);

    void onTimeChanged(long playTime);

    /** Alias of onTimeData: a smooth seek reached its time. */
    default void onSeekFinished(long time, Object obj) {
        onTimeData(time, obj);
    }

    /** Alias of onTimeFlag. */
    default void onProgressChanged(long time, boolean fromUser) {
        onTimeFlag(time, fromUser);
    }

    /** The play head stopped moving. */
    default void onProgressIdle() {
        onSeekDone();
    }
}
