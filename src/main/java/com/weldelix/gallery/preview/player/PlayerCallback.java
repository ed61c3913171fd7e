package com.weldelix.gallery.preview.player;

/**
 * Player callback interface
 *
 */
public interface PlayerCallback {
    /**
     * Events a player reports to its host. isPlayable is the only call that returns a value.
     */
    void onPlayerCreated();

    void onPrepared();

    void onCountChanged(int count);

    void onPositionChanged(int position, int duration);

    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    void onPlayEnd();

    boolean isPlayable();

    void onProgress(int workDuration, int currTime);

    void onPlayerRelease();
}
