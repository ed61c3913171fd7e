package com.taltalia.myeditor.xyui.video;

import android.media.MediaPlayer;

/**
 * Mixes MediaPlayer listener callbacks with playback control calls.
 */
public interface VideoPlayerCallback {
    void onCompletion(MediaPlayer mp);

    /**
     * Return true if handled; false makes MediaPlayer also call onCompletion.
     */
    boolean onError(MediaPlayer mp, int what, int extra);

    void onPrepared(MediaPlayer mp);

    /** Playback started (the names of the first commit's RewardPreviewDialog, a Dialog, whose own onStart/onStop are lifecycle). */
    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    boolean isPlaying();

    void setLooping(boolean looping);

    void setProgress(int progress);
}
