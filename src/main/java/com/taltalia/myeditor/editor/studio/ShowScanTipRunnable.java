/*
 * Runnable that, when run, calls ProjectExportHelper.ExportResultHandler.showExportFailedToast
 * with the FragmentActivity captured at construction.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.fragment.app.FragmentActivity;

class ShowScanTipRunnable implements Runnable {

    private final FragmentActivity activity;

    public ShowScanTipRunnable(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProjectExportHelper.ExportResultHandler.showExportFailedToast(activity);
    }
}
