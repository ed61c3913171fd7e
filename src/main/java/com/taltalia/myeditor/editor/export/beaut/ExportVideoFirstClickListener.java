package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

/**
 * Forwards the click to the video view's onPlayClick.
 */
class ExportVideoFirstClickListener implements View.OnClickListener {
    private final ExportVideoView videoView;

    public ExportVideoFirstClickListener(ExportVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View view) {
        videoView.onPlayClick(view);
    }
}
