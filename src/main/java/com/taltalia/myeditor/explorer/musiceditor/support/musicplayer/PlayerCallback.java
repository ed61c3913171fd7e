package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer;

/**
 * Listener for playback start, stop and progress updates.
 */
public interface PlayerCallback {

    void onPlay();

    void onStop();

    void onProgress(int progress);
}
