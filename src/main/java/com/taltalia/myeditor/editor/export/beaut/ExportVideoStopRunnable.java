package com.taltalia.myeditor.editor.export.beaut;

/**
 * Holds only the view; run() calls adjustSizeToStream.
 */
class ExportVideoStopRunnable implements Runnable {
    private final ExportVideoView videoView;

    public ExportVideoStopRunnable(ExportVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.adjustSizeToStream();
    }
}
