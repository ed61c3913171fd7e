package com.taltalia.myeditor.editor.share;

/**
 * Runs an export-state update later, using the value and text captured at construction.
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
        shareView.updateExportState(value, text);
    }
}
