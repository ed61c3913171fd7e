package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

/**
 * Forwards the click to the video view's onFullScreenToggle.
 */
class ExportVideoSecondClickListener implements View.OnClickListener {
    private final ExportVideoView videoView;

    public ExportVideoSecondClickListener(ExportVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View view) {
        videoView.onFullScreenToggle(view);
    }
}
