/*
 * Receives the music panel's events: volume, playing a chosen clip, reset, clear and hide, plus
 * the host activity.
 */
package com.taltalia.myeditor.editor.slideshow.funny.listener;

import android.app.Activity;

public interface FunnyMusicCallback {

    void onVolumeChanged(int progress);

    void playMusic(String filePath, int start, int duration);

    void onMusicReset();

    void onMusicCleared();

    void onHideClicked();

    Activity getHostActivity();
}
