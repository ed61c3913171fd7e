package com.taltalia.myeditor.editor.share;

/**
 * Shows the share tip at the captured list position later, when posted and run.
 */
class ExportShareTextRunnable implements Runnable {
    private final ExportShareView shareView;
    private final int value;
    private final String text;

    public ExportShareTextRunnable(ExportShareView shareView, int value, String text) {
        this.shareView = shareView;
        this.value = value;
        this.text = text;
    }

    @Override
    public void run() {
        shareView.showTipsAt(value, text);
    }
}
