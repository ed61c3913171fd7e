/*
 * Callbacks a VideoPlayer sends for preparation, first frame, reset, completion, errors,
 * buffering, start, pause, seek and video size.
 */
package com.taltalia.xyvideoplayer.library;

public interface VideoPlayerListener {
    void onPlayerAttached(VideoPlayer player);
    void onFirstFrameRendered();
    void onAfterReset();
    void onBeforeReset();
    void onCompletion();
    void onError(Exception e);
    void onBufferingChanged(boolean isBuffering);
    void onStarted();
    void onPaused();
    void onSeekCompleted();
    void onPositionChanged(long position);
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
