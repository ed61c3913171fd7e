package com.taltalia.myeditor.editor.export.beaut;

/**
 * Captures width and height at construction for a later resizeSurface call.
 */
class ExportVideoSizeRunnable implements Runnable {
    private final ExportVideoView videoView;
    private final int width;
    private final int height;

    public ExportVideoSizeRunnable(ExportVideoView videoView, int width, int height) {
        this.videoView = videoView;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        videoView.resizeSurface(width, height);
    }
}
