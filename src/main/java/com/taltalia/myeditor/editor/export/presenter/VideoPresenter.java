package com.taltalia.myeditor.editor.export.presenter;

import com.taltalia.myeditor.editor.export.preview.PlayerView2;
import com.taltalia.myeditor.editor.export.preview.VideoPlayerPresenter;

/**
 * Plays the exported video in the export result page (VideoPlayerPresenter does the playback).
 */
public class VideoPresenter extends VideoPlayerPresenter {

    public void attachView(PlayerView2 view) {
        super.attachView(view);
    }

    /**
     * progress in percent (0 to 100) of the video.
     */
    public void seekToProgress(int progress) {
        seekToPercent(progress);
    }
}
