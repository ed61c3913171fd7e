package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer;

/**
 * Listener for playback start, stop and progress updates.
 * onPlay is called when a track has played to its end (onPlayComplete is the name the music
 * screens implement); onStop when playback stops (the screens' onPlayPause).
 */
public interface PlayerCallback {

    default void onPlay() {
        onPlayComplete();
    }

    default void onStop() {
        onPlayPause();
    }

    void onProgress(int progress);

    default void onPlayComplete() {
    }

    default void onPlayPause() {
    }
}
