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

    void onStart();

    void onPause2();

    void onStop();

    boolean isPlaying();

    void setLooping(boolean looping);

    void setProgress(int progress);
}
