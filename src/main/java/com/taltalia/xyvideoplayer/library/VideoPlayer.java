/*
 * Playback contract that ExoVideoPlayer implements: listeners and a surface are set, prepare loads
 * a URL, then come transport controls, position queries in ms and played-time reporting.
 */
package com.taltalia.xyvideoplayer.library;

import android.view.Surface;

import com.taltalia.xyvideoplayer.library.playback.PlaybackState;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface VideoPlayer {
    void setListener(VideoPlayerListener listener);
    ExoVideoSize getVideoSize();
    void resetPlayTime();
    void setPlayerStateListener(PlaybackState playerStateListener);
    void pause();
    void seekTo(long position);
    void setMute(boolean mute);
    void setSurface(Surface surface);
    void start();
    void prepare(String url);

    void release();
    void reset();

    boolean isPlaying();
    long getBufferedPosition();
    long getCurrentPosition();
    long getDuration();

    long getRealPlayDuration();
}
