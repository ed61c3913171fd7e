/*
 * Runnable that performs the listener's watermark-state save when run, which moves that preference
 * write onto an RxJava IO thread.
 */
package com.taltalia.myeditor.editor.export.preview;

class WatermarkPrefsTask implements Runnable {
    private final ExportPresenter.ExportListener listener;

    public WatermarkPrefsTask(ExportPresenter.ExportListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.saveWatermarkState();
    }
}
