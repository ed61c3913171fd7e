/*
 * Runnable bound to one ExportProgressLayout that calls its showLayout method when run, so the
 * call can be posted.
 */
package com.taltalia.myeditor.editor.export.beaut;

class ProgressRefreshRunnable implements Runnable {
    private final ExportProgressLayout progressLayout;

    public ProgressRefreshRunnable(ExportProgressLayout exportProgressLayout) {
        this.progressLayout = exportProgressLayout;
    }

    @Override
    public void run() {
        this.progressLayout.showLayout();
    }
}
