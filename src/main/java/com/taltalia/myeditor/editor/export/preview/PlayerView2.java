/*
 * View callbacks that VideoPlayerPresenter drives for stop state, play and pause icons, video
 * size, percent progress and the first rendered frame.
 */
package com.taltalia.myeditor.editor.export.preview;

import com.taltalia.myeditor.common.controller.MvpView;

public interface PlayerView2 extends MvpView {
    void showStopped();

    void showPlayIcon();

    void showPauseIcon();

    void onPrepared();

    void onVideoSizeChanged(int width, int height);

    void onPlaybackCompleted();

    void onProgressChanged2(int progress);

    void onBufferingEnd();
}
