/*
 * Runnable that, when run, calls ProjectExportHelper.ExportResultHandler.showJsonWriteErrorToast
 * with the FragmentActivity captured at construction.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.fragment.app.FragmentActivity;

class DismissLoadingRunnable implements Runnable {

    private final FragmentActivity activity;

    public DismissLoadingRunnable(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProjectExportHelper.ExportResultHandler.showJsonWriteErrorToast(activity);
    }
}
