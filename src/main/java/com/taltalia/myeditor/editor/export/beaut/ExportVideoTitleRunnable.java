package com.taltalia.myeditor.editor.export.beaut;

/**
 * Captures the cover path so run() can load it later.
 */
class ExportVideoTitleRunnable implements Runnable {
    private final ExportVideoView videoView;
    private final String coverPath;

    public ExportVideoTitleRunnable(ExportVideoView videoView, String coverPath) {
        this.videoView = videoView;
        this.coverPath = coverPath;
    }

    @Override
    public void run() {
        videoView.loadCoverImage(coverPath);
    }
}
