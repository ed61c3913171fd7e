package com.taltalia.myeditor.editor.export.beaut;

/**
 * Captures frame index, count and text at construction, so run() applies those values unchanged
 * later.
 */
class ExportVideoUpdateRunnable implements Runnable {
    private final ExportVideoView videoView;
    private final int frameIndex;
    private final int frameCount;
    private final String text;

    public ExportVideoUpdateRunnable(ExportVideoView videoView, int index, int count, String text) {
        this.videoView = videoView;
        this.frameIndex = index;
        this.frameCount = count;
        this.text = text;
    }

    @Override
    public void run() {
        videoView.setVideoFrame(frameIndex, frameCount, text);
    }
}
