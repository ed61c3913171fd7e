package com.taltalia.myeditor.editor.export.beaut;

/**
 * Holds only the view; run() restarts playback from the start.
 */
class ExportVideoStartRunnable implements Runnable {
    private final ExportVideoView videoView;

    public ExportVideoStartRunnable(ExportVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.playFromStart();
    }
}
