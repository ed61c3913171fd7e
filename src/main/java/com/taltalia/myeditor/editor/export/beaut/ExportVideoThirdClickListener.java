package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

/**
 * Forwards the click to the video view's onSurfaceClick.
 */
class ExportVideoThirdClickListener implements View.OnClickListener {
    private final ExportVideoView videoView;

    public ExportVideoThirdClickListener(ExportVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View view) {
        videoView.onSurfaceClick(view);
    }
}
